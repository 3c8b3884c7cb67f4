// Plain stand-in for the host tool's API.
package org.jkiss.code;

public @interface NotNull {
}
