/*
 * Links a data source back to a GCP database instance using the project, resource and node ids
 * that GCPCloud.createOrigin stored in its configuration map. Detail lookup and auth parameters
 * both go through a space session for the origin's cloud, requested so that one may be created on
 * demand. Instance lookup then uses a new explorer for that session. As a credentials provider, it
 * delegates auth parameters to the GCP session.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.DataSourceOriginCloud;

import java.util.Map;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.DBPObject;
import org.jkiss.dbeaver.model.access.DBACredentialsProvider;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.CommonUtils;

public class GCPCloudDataSourceOrigin extends DataSourceOriginCloud<GCPCloud, GCPCloudZone> implements DBACredentialsProvider {

    private static final Log log = Log.getLog(GCPCloudDataSourceOrigin.class);
    /**
     * These keys must match those written in GCPCloud.createOrigin, otherwise the getters below
     * find no value.
     */
    static final String PROPERTY_PROJECT_ID = "gcp-project";
    static final String PROPERTY_RESOURCE_ID = "gcp-resource";
    static final String PROPERTY_NODE_ID = "gcp-node-id";

    public GCPCloudDataSourceOrigin(CloudProviderDescriptor cloudProvider, Map<String, Object> configuration, DBPExternalConfiguration externalConfiguration) {
        super(cloudProvider, configuration, externalConfiguration);
    }

    public String getProjectId() {
        return CommonUtils.toString(getDataSourceConfiguration().get(PROPERTY_PROJECT_ID));
    }

    public String getNodeID() {
        return CommonUtils.toString(getDataSourceConfiguration().get(PROPERTY_NODE_ID));
    }

    public String getResourceId() {
        return CommonUtils.toString(getDataSourceConfiguration().get(PROPERTY_RESOURCE_ID));
    }

    @Override
    public DBPObject getObjectDetails(DBRProgressMonitor monitor, SMSessionContext sessionContext, DBPDataSourceContainer dataSource) throws DBException {
        // Get cloud instance
        GCPCloudService service = GCPCloudService.getServiceByDriver(dataSource.getDriver());
        if (service == null) {
            log.error("Cannot detect GCP service for driver " + dataSource.getDriver().getFullName());
            return null;
        }
        GCPCloudAbstractInstance instance = getDatabaseInstance(monitor, sessionContext, service);
        // A missing instance is only logged; null is still returned to the caller.
        if (instance == null) {
            log.error(service.getServiceId() + " instance '" + getResourceId() + "' not found");
        }
        return instance;
    }

    @Nullable
    public GCPCloudAbstractInstance getDatabaseInstance(
        @NotNull DBRProgressMonitor monitor,
        @NotNull SMSessionContext sessionContext,
        @NotNull GCPCloudService service)
        throws DBException {
        var cloud = getCloud();
        // The true flag lets the context open a new session if none exists; a session of another
        // type causes a DBException rather than a null result.
        SMSession cloudSession = sessionContext.getSpaceSession(
            monitor,
            cloud,
            true
        );
        if (cloudSession instanceof GCPCloudSession) {
            GCPCloudExplorer cloudExplorer = cloud.createExplorer(monitor, (GCPCloudSession) cloudSession);
            // A new explorer is created on each call, and the stored project id, the origin's zone
            // and the node id identify the instance within the service.
            return cloudExplorer.getDatabaseInstance(monitor, service.getServiceId(), new GCPProject(getProjectId()), getZone(), getNodeID());
        } else {
            throw new DBException("GCP cloud session not found");
        }
    }

    public boolean provideAuthParameters(@NotNull DBRProgressMonitor monitor, @NotNull DBPDataSourceContainer dataSourceContainer, @NotNull DBPConnectionConfiguration configuration) throws DBException {
        // Get cloud session (may initiate new)
        SMSession cloudSession = dataSourceContainer.getProject().getSessionContext().getSpaceSession(monitor, getCloud(), true);
        if (cloudSession instanceof GCPCloudSession) {
            // Supply authorization parameters using cloud context
            return ((GCPCloudSession) cloudSession).provideAuthParameters(monitor, dataSourceContainer, configuration);
        }
        // Returns false without supplying anything when the session is not a GCP session.
        return false;
    }

    public String getAuthContextType() {
        // Matches the authContextType gcp declared on GCPCloudCredentials.getAuthType.
        return "gcp";
    }
}
