// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.access;

public interface DBAAuthModel<CREDENTIALS extends DBAAuthCredentials> {
}
