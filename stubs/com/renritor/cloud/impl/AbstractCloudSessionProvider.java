// Plain stand-in for the host tool's API.
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Opens the sessions of a provider's clouds.
 */
public abstract class AbstractCloudSessionProvider<C extends CPCloud<?, ?>, CR extends DBAAuthCredentials> {

    public abstract SMSession openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession mainSession, C cloud) throws DBException;

    public abstract boolean updateCredentialsFromSession(SMSession mainSession, CR credentials);

    /**
     * The stand-in host has no credentials service: the credentials come back unchanged.
     */
    protected DBAAuthCredentials updateCredentialsFromService(C cloud, CR credentials) {
        return credentials;
    }
}
