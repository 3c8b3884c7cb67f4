/*
 * Represents one Firestore project as a cloud instance node. The node id, node name, resource
 * identifier and console link all come from the folder id of the project. A connection is
 * configured with a Firestore IAM auth model and that same id as the project.
 */
package com.renritor.cloud.gcp.firestore;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPProject;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;

public class GCPFiresStoreInstance extends GCPCloudAbstractInstance {

    public GCPFiresStoreInstance(GCPCloudSession session, GCPProject project) {
        super(session, project);
    }

    /**
     * No endpoint is exposed for a Firestore node, so this is always null.
     */
    public String getInstanceEndpoint() {
        return null;
    }

    @Override
    public String getNodeId() {
        return getFolder().getFolderId();
    }

    @Override
    public String getNodeName() {
        return getFolder().getFolderId();
    }

    @Override
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration)
        throws DBException
    {
        configuration.setAuthModelId("gcp_cloud_iam_firestore");
        // The folder id is passed as a provider property rather than as a host or database name.
        configuration.setProviderProperty("projectId", getFolder().getFolderId());
    }

    @Override
    protected GCPCloudService getCloudService() {
        return GCPCloudService.FIRESTORE;
    }

    @Override
    protected String getInstanceARN() {
        return getFolder().getFolderId();
    }

    @Override
    protected String getExternalLink() {
        return "https://console.cloud.google.com/firestore?project=" + getFolder().getFolderId();
    }

}
