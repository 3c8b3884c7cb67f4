/*
 * Connects workspace sessions to Google Cloud. It hands out explorers bound to a session and tests
 * connectivity by listing projects through the Cloud Resource Manager API. It also builds the
 * origin records that tie data sources back to a project, resource and node. Sessions come from
 * the workspace auth context keyed by this cloud. Instances extending GCPCloudAbstractInstance use
 * getDataSourceStorage and createOrigin when they register data sources.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.impl.AbstractCloud;
import com.renritor.cloud.model.CPCloudSessionManager;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.cloudresourcemanager.CloudResourceManager;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Userinfo;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.auth.SMSessionProviderService;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * GCP cloud
 */
public class GCPCloud extends AbstractCloud<GCPCloudProvider, GCPCloudConfiguration, GCPCloudZone, GCPCloudSession>
    implements CPCloudSessionManager<GCPCloudSession, GCPCloudZone> {

    private static final Log log = Log.getLog(GCPCloud.class);

    private final GCPCloudDataSourceStorage dataSourceStorage;

    GCPCloud(
        GCPCloudProvider provider,
        GCPCloudConfiguration configuration
    ) {
        super(provider, configuration);
        dataSourceStorage = new GCPCloudDataSourceStorage(this);
    }
    
    @Override
    public GCPCloudZone[] getAllZones() {
        // Zones are not enumerated; an empty array is always returned.
        return new GCPCloudZone[0];
    }

    @Override
    public GCPCloudExplorer createExplorer(DBRProgressMonitor monitor, GCPCloudSession session) {
        return new GCPCloudExplorer(this, session);
    }

    @Override
    public GCPCloudSession getActiveSession() {
        try {
            // Asks the auth context with false, where testConnection passes true. Any exception is
            // logged at debug level and becomes null, so refreshSession and closeSession treat a
            // failed lookup the same as no session.
            return (GCPCloudSession) DBWorkbench.getPlatform().getWorkspace().getAuthContext().getSpaceSession(
                new VoidProgressMonitor(),
                this,
                false);
        } catch (Exception e) {
            log.debug(e);
            return null;
        }
    }

    public String testConnection(DBRProgressMonitor monitor) throws DBException {
        SMSessionProviderService sessionProviderService = DBWorkbench.getService(SMSessionProviderService.class);
        if (sessionProviderService == null) {
            throw new DBException("Can't obtain session provider");
        }
        monitor.beginTask("Connecting to GCP Cloud", 1);
        // The session is obtained with the flag set to true, and the outer finally closes it
        // whether the check succeeds or throws.
        GCPCloudSession session = (GCPCloudSession) DBWorkbench.getPlatform().getWorkspace().getAuthContext().getSpaceSession(
            monitor,
            this,
            true);
        if (session == null) {
            throw new DBException("GCP session not found");
        }

        try {
            // Check credentials
            AuthModelGCPCredentials credentials = session.getCredentials();
            // Resolving first means the transport, JSON factory and request initializer read below
            // come from resolved credentials.
            credentials.resolveCredentials(monitor);

            CloudResourceManager.Builder crmBuilder = new CloudResourceManager.Builder(
                credentials.getTransport(),
                credentials.getJsonFactory(),
                credentials.getRequestInitializer(monitor)
                );
            CloudResourceManager crm = GCPCloudUtils.buildClient(crmBuilder);
            // Read project list
            try {
                CloudResourceManager.Projects.List projectList = crm.projects().list();
                // executeUnparsed keeps the raw response so its status line and Server header can
                // be reported; the project list itself is never parsed.
                HttpResponse httpResponse = projectList.executeUnparsed();
                Object server = httpResponse.getHeaders().get("Server");
                String userIdentity = credentials.getUserIdentity(monitor);

                StringBuilder message = new StringBuilder();
                // For example, a status message of OK with no Server header gives "OK (Server:
                // null)", followed by an Account line only when a user identity is returned.
                message.append(httpResponse.getStatusMessage())
                    .append(" (Server: ").append(server).append(")");
                if (userIdentity != null) {
                    message.append("\nAccount: ").append(userIdentity);
                }
                return message.toString();
            } catch (IOException e) {
                throw new DBException("Error reading project list", e);
            } finally {
                // monitor.done runs inside the session's try, so the task ends before the session
                // is closed.
                monitor.done();
            }
        } finally {
            session.close();
        }
    }

    public String refreshSession(DBRProgressMonitor monitor) throws DBException {
        GCPCloudSession session = getActiveSession();
        if (session == null) {
            return "No active session, nothing to refresh";
        }
        // Returns one of three fixed messages: no session, re-authenticated when the credentials
        // report a refresh, or nothing to refresh.
        if (session.getCredentials().refreshSession(monitor)) {
            return "SSO re-authenticated";
        }
        return "Nothing to refresh";
    }

    public void closeSession(DBRProgressMonitor monitor) throws DBException {
        GCPCloudSession session = getActiveSession();
        if (session != null) {
            session.getCredentials().closeSession(monitor);
            session.closeSession();
        }
    }

    public boolean isAiEngineSupported(String engineId) {
        // Matches only the exact, case-sensitive id google-gemini; engineId must not be null.
        return engineId.equals("google-gemini");
    }

    Userinfo readGetCallerIdentity(DBRProgressMonitor monitor, GCPCloudSession session) throws DBException {
        monitor.subTask("Ping STS service");
        AuthModelGCPCredentials credentials = session.getCredentials();
        var oauth2 = new Oauth2.Builder(
            credentials.getTransport(),
            credentials.getJsonFactory(),
            credentials.getRequestInitializer(monitor))
            .build();
        try {
            // An IOException does not propagate: the result is a Userinfo whose id field carries
            // the exception message, so callers get a non-null value either way.
            return oauth2.userinfo().get().execute();
        } catch (IOException e) {
            var info = new Userinfo();
            info.setId(e.getMessage());
            return info;
        }
    }

    GCPCloudDataSourceStorage getDataSourceStorage() {
        return dataSourceStorage;
    }

    DBPDataSourceOrigin createOrigin(
        GCPCloud cloud,
        GCPCloudZone zone,
        GCPProject folder,
        String resourceId,
        String nodeId) {
        CloudProviderDescriptor cloudProvider = GCPCloudUtils.getGcpCloudProvider();

        Map<String, Object> dsConfiguration = new LinkedHashMap<>();
        // The LinkedHashMap keeps these keys in insertion order. The zone key is left out entirely
        // when zone is null, and folder must be non-null because its project id is read.
        dsConfiguration.put("cloud-provider", cloudProvider.getId());
        dsConfiguration.put("cloud-id", cloud.getCloudId());
        if (zone != null) {
            dsConfiguration.put("cloud-zone-id", zone.getZoneId());
        }

        dsConfiguration.put(GCPCloudDataSourceOrigin.PROPERTY_PROJECT_ID, folder.getProjectId());
        dsConfiguration.put(GCPCloudDataSourceOrigin.PROPERTY_RESOURCE_ID, resourceId);
        dsConfiguration.put(GCPCloudDataSourceOrigin.PROPERTY_NODE_ID, nodeId);
        // The property keys written here are the ones GCPCloudDataSourceOrigin reads back in
        // getProjectId, getResourceId and getNodeID; no external configuration is attached.
        return new GCPCloudDataSourceOrigin(cloudProvider, dsConfiguration, null);

    }
}
