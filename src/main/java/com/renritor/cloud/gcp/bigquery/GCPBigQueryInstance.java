/*
 * Exposes a whole GCP project as one BigQuery node. Its id, name, database name and instance
 * identifier are all the project's folder id, and connections use the BigQuery IAM auth model.
 */
package com.renritor.cloud.gcp.bigquery;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPProject;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;

public class GCPBigQueryInstance extends GCPCloudAbstractInstance {

    public GCPBigQueryInstance(GCPCloudSession session, GCPProject project) {
        super(session, project);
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
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) {
        // The project id serves as the database name, so the connection opens in that project.
        configuration.setDatabaseName(getFolder().getFolderId());
        configuration.setAuthModelId("gcp_cloud_iam_bigquery");
    }

    @Override
    protected GCPCloudService getCloudService() {
        return GCPCloudService.BIGQUERY;
    }

    @Override
    protected String getInstanceARN() {
        return getFolder().getFolderId();
    }

    @Override
    @Property(viewable = true, href = true)
    protected String getExternalLink() {
        return "https://console.cloud.google.com/bigquery?project=" + getFolder().getFolderId();
    }

    public String getInstanceEndpoint() {
        return null;
    }
}
