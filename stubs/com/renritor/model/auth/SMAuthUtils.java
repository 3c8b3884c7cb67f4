// Plain stand-in for the host tool's API.
package com.renritor.model.auth;

import java.util.Map;

import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMUserSession;

public class SMAuthUtils {

    /**
     * The sign-in data that the user's main session carries for that auth provider, or null.
     */
    public static Map<String, Object> getCredentialsFromSession(SMSession session, String authProviderId) {
        return session instanceof SMUserSession userSession ? userSession.getAuthData().get(authProviderId) : null;
    }
}
