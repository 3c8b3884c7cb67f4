// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.auth;

import java.util.HashMap;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * The workspace's sign-in context: the main session and the sessions open for each auth space.
 */
public class SMSessionContext {

    private final SMSession mainSession;
    private final Map<SMAuthSpace, SMSession> spaceSessions = new HashMap<>();

    public SMSessionContext(SMSession mainSession) {
        this.mainSession = mainSession;
    }

    /**
     * The session already open for the space. When there is none and open is true, the registered
     * session provider service opens one, which is kept.
     */
    public synchronized SMSession getSpaceSession(DBRProgressMonitor monitor, SMAuthSpace space, boolean open) throws DBException {
        SMSession session = spaceSessions.get(space);
        if (session == null && open) {
            SMSessionProviderService service = DBWorkbench.getService(SMSessionProviderService.class);
            if (service != null) {
                session = service.openSession(monitor, this, mainSession, space);
                if (session != null) {
                    spaceSessions.put(space, session);
                }
            }
        }
        return session;
    }

    public synchronized void removeSession(SMSession session) {
        spaceSessions.values().remove(session);
    }
}
