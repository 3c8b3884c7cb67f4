// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.auth;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * The main session of the signed-in user. It carries the sign-in data of each auth provider the
 * user signed in with.
 */
public class SMUserSession implements SMSession, SMSessionPrincipal {

    private final String sessionId;
    private final LocalDateTime sessionStart = LocalDateTime.now();
    private final Map<String, Map<String, Object>> authData = new HashMap<>();

    public SMUserSession(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SMSessionPrincipal getSessionPrincipal() {
        return this;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public LocalDateTime getSessionStart() {
        return sessionStart;
    }

    public Map<String, Map<String, Object>> getAuthData() {
        return authData;
    }
}
