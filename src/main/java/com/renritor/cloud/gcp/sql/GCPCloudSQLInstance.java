/*
 * Wraps a Cloud SQL Admin DatabaseInstance as a navigator node. The engine family is found by
 * matching the instance's database version against each GCPDatabaseEngine. That family picks both
 * the cloud service, with its driver defaults, and the auth settings applied when a connection is
 * configured. Identity, zone and the viewable properties are read straight from the wrapped
 * instance.
 */
package com.renritor.cloud.gcp.sql;

import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPCloudZone;
import com.renritor.cloud.gcp.GCPDatabaseEngine;
import com.renritor.cloud.gcp.GCPProject;
import com.google.api.services.sqladmin.model.DatabaseInstance;
import com.google.api.services.sqladmin.model.IpMapping;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;

public class GCPCloudSQLInstance extends GCPCloudSQLBaseInstance {
    private static Log log = Log.getLog(GCPCloudSQLInstance.class);

    private final DatabaseInstance dbInstance;

    /**
     * These are the engine families this node type handles, matching the cases accepted by
     * setDefaultDataSourceConfiguration.
     */
    public static final GCPDatabaseEngine[] SUPPORTED_RDS_ENGINES = new GCPDatabaseEngine[]{
        GCPDatabaseEngine.MYSQL,
        GCPDatabaseEngine.POSTGRES,
        GCPDatabaseEngine.SQLSERVER
    };

    public GCPCloudSQLInstance(GCPCloudSession session, GCPProject project, DatabaseInstance dbInstance) {
        super(session, project);
        this.dbInstance = dbInstance;
    }

    @Override
    public String getNodeId() {
        return dbInstance.getName();
    }

    @Override
    public String getNodeName() {
        return dbInstance.getName();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getNodeDisplayName() {
        return dbInstance.getName();
    }

    @Override
    public GCPCloudZone getZone() {
        return GCPCloudZone.valueOf(dbInstance.getRegion());
    }

    public String getInstanceEndpoint() {
        // Returns the address of the first entry typed PRIMARY; if there is none, it returns the
        // empty string rather than null.
        for(IpMapping ip: dbInstance.getIpAddresses()) {
            if("PRIMARY".equals(ip.getType())) {
                return ip.getIpAddress();
            }
        }
        return "";
    }

    @Override
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) throws DBException {

        // The host name is set to the instance connection name taken from the Admin API.
        configuration.setHostName(dbInstance.getConnectionName());
        String userName = getInstanceUserName();
        // Without an on-premises user name, the default user of the service's driver is used.
        if (userName == null) {
            userName = getCloudService().getInstanceDriver().getDefaultUser();
        }
        configuration.setUserName(userName);
        configuration.setDatabaseName(getCloudService().getInstanceDriver().getDefaultDatabase());
        setDefaultDataSourceConfiguration(getInstanceFamilyByDatabaseVersion(dbInstance.getDatabaseVersion()), configuration);
    }

    @Override
    protected GCPCloudService getCloudService() {
        // The family is recomputed from the version string on every call rather than cached.
        GCPDatabaseEngine instanceEngineFamily = getInstanceFamilyByDatabaseVersion(dbInstance.getDatabaseVersion());

        // A version that matches no engine maps to UNKNOWN, and the backend type is logged for
        // diagnosis.
        if (instanceEngineFamily == null) {
            log.debug("Instance backend type '" + dbInstance.getBackendType() + "' wasn't recognized");
            return GCPCloudService.UNKNOWN;
        }
        return instanceEngineFamily.getCloudService();
    }

    public static GCPDatabaseEngine getInstanceFamilyByDatabaseVersion(String dbVersion) {
        GCPDatabaseEngine instanceEngineFamily = null;
        // The first engine in enum order whose matcher accepts the version wins; the result is
        // null if none does.
        for (GCPDatabaseEngine engine : GCPDatabaseEngine.values()) {
            if (engine.matchesDatabaseVersion(dbVersion)) {
                instanceEngineFamily = engine;
                break;
            }
        }
        return instanceEngineFamily;
    }

    @Override
    protected String getInstanceUserName() {
        // This is null when the instance has no on-premises configuration, which lets
        // setDataSourceConfiguration substitute the driver default.
        return dbInstance.getOnPremisesConfiguration() == null ? null : dbInstance.getOnPremisesConfiguration().getUsername();
    }

    @Override
    protected String getInstanceARN() {
        // Project, region and name are joined with colons, so proj, us-east1 and db1 give
        // proj:us-east1:db1; the same value is exposed as getSqlInstanceIdentifier.
        return dbInstance.getProject() + ":" + dbInstance.getRegion() + ":" + dbInstance.getName();
    }

    @Override
    protected String getExternalLink() {
        return  "https://console.cloud.google.com/sql/instances/" + dbInstance.getName() + "/overview?&project="+dbInstance.getProject();
    }

    @Property(viewable = true, order = 40)
    public String getSqlInstanceIdentifier() {
        return getInstanceARN();
    }

    @Property(viewable = true, order = 41)
    public String getSqlInstanceBackendType() {
        return dbInstance.getBackendType();
    }

    @Property(viewable = true, order = 52)
    public String getSqlEngineVersion() {
        return dbInstance.getDatabaseVersion();
    }

    @Property(viewable = true, order = 53)
    public String getSqlInstanceStatus() {
        return dbInstance.getState();
    }

    @Property(viewable = true, order = 54)
    public String getSqlInstanceType() {
        return dbInstance.getInstanceType();
    }

}
