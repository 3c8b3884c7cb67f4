// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.app;

import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * In the host tool, the workspace is an interface; this class only holds the auth context.
 */
public class DBPWorkspace {

    private final SMSessionContext authContext;

    public DBPWorkspace(SMSessionContext authContext) {
        this.authContext = authContext;
    }

    public SMSessionContext getAuthContext() {
        return authContext;
    }
}
