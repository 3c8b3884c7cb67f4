/*
 * Base for a database instance found in a GCP project. Subclasses supply the service, the instance
 * identifier, an external link and the connection settings. This class turns them into a hidden
 * data source registered with the cloud's storage and origin. The displayed properties and the
 * resource id are derived from getInstanceARN and getCloudService.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseNode;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriver;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;

/**
 * Cloud Instance
 */
public abstract class GCPCloudAbstractInstance implements CPDatabaseNode, CPDatabaseInstance {

    private final GCPCloudSession session;
    private final GCPProject project;

    public GCPCloudAbstractInstance(GCPCloudSession session, GCPProject project) {
        this.session = session;
        this.project = project;
    }

    @Override
    public GCPCloudSession getCloudSession() {
        return session;
    }

    public GCPProject getProject() {
        return project;
    }

    public String getCloudResourceId() {
        // Combines service id and instance identifier; for example, service id sql and identifier
        // p1:db1 give sql_p1:db1. This string becomes the data source id.
        return getCloudService().getId() + "_" + getInstanceARN();
    }

    public DBPImage getNodeIcon() {
        try {
            // A driver lookup failure yields no icon instead of an exception.
            return getInstanceDriver().getIcon();
        } catch (DBException e) {
            return null;
        }
    }

    public String getDescription() {
        return null;
    }

    @Override
    public GCPCloudZone getZone() {
        // The zone is always the one resolved for us-central1, whatever the instance, so
        // getGcpRegionId and the origin's zone key report that value.
        return GCPCloudZone.valueOf("us-central1");
    }

    @Override
    public GCPProject getFolder() {
        return project;
    }

    public String getNodeDisplayName() {
        return getNodeName();
    }

    @Property(viewable = true, order = 1)
    public String getGcpRegionId() {
        return getZone().getZoneId();
    }

    @Property(viewable = true, order = 2)
    public String getGcpResourceARN() {
        return getInstanceARN();
    }

    @Property(viewable = true, order = 3, href = true)
    public String getGcpResourceLink() {
        return getExternalLink();
    }

    public DBPDataSourceContainer createDataSourceContainer(DBRProgressMonitor monitor, DBPDataSourceRegistry dataSourceRegistry) throws DBException {
        String dsID = getCloudResourceId();
        DBPDriver driver = getInstanceDriver();
        DBPConnectionConfiguration configuration = new DBPConnectionConfiguration();

        // The origin records zone, project, resource id and node id, so the data source can later
        // be resolved back to this instance through GCPCloudDataSourceOrigin.
        DataSourceDescriptor dataSource = (DataSourceDescriptor) dataSourceRegistry.createDataSource(
            session.getCloud().getDataSourceStorage(),
            session.getCloud().createOrigin(session.getCloud(), getZone(),
                getFolder(), getResourceId(), getNodeId()),
            dsID,
            driver,
            configuration);
        // Subclasses fill the connection settings after the descriptor exists. The descriptor is
        // added to the registry only once its name and password policy are set.
        setDataSourceConfiguration(dataSource, configuration);
        dataSource.setHidden(true);
        dataSource.setName(driver.getName() + " - " + getNodeDisplayName());
        // Passwords are saved only when the driver needs no authentication;
        // isDriverNeedsAuthentication defaults to false, so saving is on unless a subclass
        // overrides it.
        dataSource.setSavePassword(!isDriverNeedsAuthentication());
        dataSourceRegistry.addDataSource(dataSource);

        return dataSource;
    }

    protected String getResourceId() {
        // By default the resource id recorded in the origin is the same identifier used in
        // getCloudResourceId.
        return getInstanceARN();
    }

    protected boolean isDriverNeedsAuthentication() {
        return false;
    }

    protected abstract void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) throws DBException;

    protected abstract GCPCloudService getCloudService();

    protected abstract String getInstanceARN();

    protected abstract String getExternalLink();

    protected String getInstanceUserName() {
        return null;
    }

    private DBPDriver getInstanceDriver() throws DBException {
        return getCloudService().getInstanceDriver();
    }

}
