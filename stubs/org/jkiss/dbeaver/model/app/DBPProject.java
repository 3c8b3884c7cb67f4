// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.app;

import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * In the host tool, the project is an interface; this class only keeps its workspace.
 */
public class DBPProject {

    private final DBPWorkspace workspace;

    public DBPProject(DBPWorkspace workspace) {
        this.workspace = workspace;
    }

    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    public SMSessionContext getSessionContext() {
        return workspace.getAuthContext();
    }
}
