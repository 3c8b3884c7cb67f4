/*
 * Wraps one Bigtable admin Instance as a cloud node keyed by its display name. Configuring a data
 * source sets that name as the server name, selects the Bigtable IAM auth model and passes the
 * owning project id as a provider property. The full resource name serves only as the instance
 * identifier.
 */
package com.renritor.cloud.gcp.bigtable;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPProject;
import com.google.api.services.bigtableadmin.v2.model.Instance;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;

public class GCPBigtableInstance extends GCPCloudAbstractInstance {

    private final Instance instance;

    public GCPBigtableInstance(GCPCloudSession session, GCPProject project, Instance instance) {
        super(session, project);
        this.instance = instance;
    }

    @Override
    public String getNodeId() {
        return instance.getDisplayName();
    }

    @Override
    public String getNodeName() {
        return instance.getDisplayName();
    }

    @Override
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) {
        configuration.setServerName(instance.getDisplayName());
        configuration.setAuthModelId("gcp_cloud_iam_bigtable");
        // The display name does not carry the project, so the project id is handed to the driver
        // separately.
        configuration.setProviderProperty("projectId", getProject().getProjectId());
    }

    @Override
    protected GCPCloudService getCloudService() {
        return GCPCloudService.BIGTABLE;
    }

    @Override
    protected String getInstanceARN() {
        // Unlike the node id, this is the instance's full resource name rather than its display
        // name.
        return instance.getName();
    }

    @Override
    protected String getExternalLink() {
        // For display name main in project p1, this gives
        // ".../bigtable/instances/main?project=p1".
        return "https://console.cloud.google.com/bigtable/instances/" + instance.getDisplayName() + "?project=" + getFolder().getFolderId();
    }

    public String getInstanceEndpoint() {
        return null;
    }
}
