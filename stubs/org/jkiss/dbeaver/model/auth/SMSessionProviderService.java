// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.auth;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Opens the session of an auth space for the main session.
 */
public interface SMSessionProviderService {

    SMSession openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession mainSession, SMAuthSpace space) throws DBException;
}
