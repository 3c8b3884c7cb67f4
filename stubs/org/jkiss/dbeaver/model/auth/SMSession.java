// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.auth;

import java.time.LocalDateTime;

public interface SMSession {

    SMSessionPrincipal getSessionPrincipal();

    String getSessionId();

    LocalDateTime getSessionStart();
}
