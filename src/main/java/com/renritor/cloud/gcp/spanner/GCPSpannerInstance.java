/*
 * Represents one Spanner database inside a Spanner instance as a cloud node. The short database
 * name is derived once in the constructor from the database's full name. It is then reused for the
 * node name, resource identifier, console link and connection settings. The instance supplies the
 * id, display name, region, endpoints and state.
 */
package com.renritor.cloud.gcp.spanner;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPCloudZone;
import com.renritor.cloud.gcp.GCPProject;
import com.google.api.services.spanner.v1.model.Database;
import com.google.api.services.spanner.v1.model.Instance;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.utils.CommonUtils;

public class GCPSpannerInstance extends GCPCloudAbstractInstance {

    private final Instance instance;
    private final Database database;
    private final String databaseName;

    public GCPSpannerInstance(GCPCloudSession session, GCPProject project, Instance instance, Database database) {
        super(session, project);
        this.instance = instance;
        this.database = database;
        // This must run after the database field is assigned, since getDatabaseName reads it.
        this.databaseName = getDatabaseName();
    }

    private String getDatabaseName() {
        String name = database.getName();
        String resultName;
        // Keeps the text after the last slash, so projects/p/instances/i/databases/orders gives
        // orders. A name with no slash, or one ending in a slash, is returned whole.
        if (name.contains("/") && !name.endsWith("/")) {
            resultName = name.substring(name.lastIndexOf("/") + 1);
            if (CommonUtils.isNotEmpty(resultName)) {
                return resultName;
            }
        }
        return name;
    }

    @Override
    public String getNodeId() {
        return instance.getName();
    }

    @Override
    public String getNodeName() {
        // The instance display name and the short database name are joined with a hyphen, for
        // example inst-orders.
        return instance.getDisplayName() + "-" + databaseName;
    }

    @Property(viewable = true)
    @Override
    public GCPCloudZone getZone() {
        String resultValue;
        String config = instance.getConfig();
        String regionalPrefix = "/regional-";
        // Takes the text after the last /regional- marker in the instance config, so a config
        // ending in regional-europe-west1 gives europe-west1, and resolves it through
        // GCPCloudZone.valueOf.
        if (config.contains(regionalPrefix)) {
            resultValue = config.substring(config.lastIndexOf(regionalPrefix) + regionalPrefix.length());
            if (CommonUtils.isNotEmpty(resultValue)) {
                return GCPCloudZone.valueOf(resultValue);
            }
        }
        // A config without that marker, or with nothing after it, falls back to this fixed zone.
        return GCPCloudZone.valueOf("us-central1"); // default
    }

    @Override
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) {
        // The project id goes into the server name and the instance display name into the host
        // name, while the database field carries only the short name.
        configuration.setServerName(getFolder().getProjectId());
        configuration.setHostName(instance.getDisplayName());
        configuration.setDatabaseName(databaseName);
        configuration.setAuthModelId("gcp_cloud_iam_spanner");
    }

    @Override
    protected GCPCloudService getCloudService() {
        return GCPCloudService.SPANNER;
    }

    @Property(viewable = true)
    @Override
    protected String getInstanceARN() {
        // Instance name and short database name are joined with a colon, so one instance yields a
        // distinct identifier per database.
        return instance.getName() + ":" + databaseName;
    }

    @Property(viewable = true, href = true)
    @Override
    protected String getExternalLink() {
        return "https://console.cloud.google.com/spanner/instances/" + instance.getDisplayName() + "/databases/" + databaseName;
    }

    public String getInstanceEndpoint() {
        // All endpoint URIs are joined with semicolons; for example, two URIs a and b give a;b.
        return String.join(";", instance.getEndpointUris());
    }


    @Property(viewable = true, order = 3)
    public String getState() {
        return instance.getState();
    }
}
