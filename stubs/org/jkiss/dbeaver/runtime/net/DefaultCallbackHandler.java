// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.runtime.net;

public class DefaultCallbackHandler {
}
