// Plain stand-in for the host tool's API.
package com.renritor.cloud.registry;

import com.renritor.cloud.impl.AbstractCloud;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.auth.SMSessionProviderService;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Opens a cloud's session through the session provider registered with the cloud's provider.
 * Other spaces get no session.
 */
public class CloudSessionProviderService implements SMSessionProviderService {

    @Override
    public SMSession openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession mainSession, SMAuthSpace space) throws DBException {
        if (!(space instanceof AbstractCloud<?, ?, ?, ?> cloud)) {
            return null;
        }
        CloudProviderDescriptor provider = CloudProviderRegistry.getInstance().getCloudProvider(cloud.getProvider().getCloudProviderId());
        return provider.getSessionProvider().openSession(monitor, context, mainSession, cloud);
    }
}
