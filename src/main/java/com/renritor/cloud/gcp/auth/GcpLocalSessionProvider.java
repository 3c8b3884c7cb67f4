/*
 * Opens a GCP cloud session from the cloud's default credentials. It first tries to fill them from
 * the signed-in user's session and otherwise takes them from the cloud service. In multi-user or
 * distributed mode with session credentials, a token is reused from an adapted GCP session;
 * failing that, it is taken from the session's Google OpenID credential data.
 */
package com.renritor.cloud.gcp.auth;

import com.renritor.cloud.gcp.GCPCloud;
import com.renritor.cloud.gcp.GCPCloudConfiguration;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.impl.AbstractCloudSessionProvider;
import com.renritor.model.auth.SMAuthUtils;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.renritor.net.auth.gcp.GCPAuthType;
import com.renritor.net.auth.gcp.GCPAuthUtils;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBUtils;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

public class GcpLocalSessionProvider extends AbstractCloudSessionProvider<GCPCloud, AuthModelGCPCredentials> {

    @Override
    public GCPCloudSession openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession mainSession, GCPCloud cloud) throws DBException {
        // Never assigned here, so the session is always opened with a null value.
        String arn = null;
        GCPCloudConfiguration configuration = cloud.getCloudConfiguration();
        AuthModelGCPCredentials iamCredentials = configuration.getDefaultCredentials();
        // The session route edits the default credentials in place; only when it declines does the
        // result of the service update replace them.
        if (!updateCredentialsFromSession(mainSession, iamCredentials)) {
            iamCredentials = (AuthModelGCPCredentials) updateCredentialsFromService(cloud, iamCredentials);
        }
        if (GCPAuthType.SESSION_CREDENTIALS.equals(iamCredentials.getAuthType())) {
            // Session credentials that still have no token are resolved here, so the returned
            // session carries one.
            if (iamCredentials.getToken() == null) {
                // refresh
                iamCredentials.resolveCredentials(monitor);
            }
        }
        return new GCPCloudSession(context, mainSession, cloud, arn, iamCredentials);
    }

    @Override
    public boolean updateCredentialsFromSession(SMSession mainSession, AuthModelGCPCredentials credentials) {
        // Authenticate using mainSession Google creds (if exists)
        if (DBWorkbench.isMultiuserOrDistributed() && credentials.getAuthType() == GCPAuthType.SESSION_CREDENTIALS) {

            // In multi-user mode, a token already held by a GCP session adapted from the main
            // session is used before the OpenID data below.
            if (DBWorkbench.getPlatform().getApplication().isMultiuser()) {
                GCPCloudSession cloudSession = DBUtils.getAdapter(GCPCloudSession.class, mainSession);
                if (cloudSession != null && CommonUtils.isNotEmpty(cloudSession.getCredentials().getToken())) {
                    credentials.setToken(cloudSession.getCredentials().getToken());
                    return true;
                }
            }

            // Distributed SM or DBeaver session - use session credentials
            Map<String, Object> objectMap = SMAuthUtils.getCredentialsFromSession(mainSession,
                "google-openid");
            // An empty or missing credential map falls through to false, leaving the credentials
            // unchanged.
            if (!CommonUtils.isEmpty(objectMap)) {
                GCPAuthUtils.updateCredentialsFromSessionData(objectMap, credentials);
                return true;
            }
        }
        // Single-user mode or any other auth type also leaves the credentials untouched.
        return false;
    }

}
