/*
 * Represents one AlloyDB instance from the API as a connectable cloud node. The constructor copies
 * the state, type, times and availability for display, and takes the zone from the writable node
 * when there is one. Configuring a data source points it at the instance IP on port 5432 with the
 * AlloyDB IAM auth model. The console link and the zone come from the zone id or, failing that,
 * from segments of the instance resource name.
 */
package com.renritor.cloud.gcp.alloydb;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudService;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPCloudZone;
import com.renritor.cloud.gcp.GCPProject;
import com.google.api.services.alloydb.v1.model.Instance;
import com.google.api.services.alloydb.v1.model.Node;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.utils.CommonUtils;

public class GCPAlloyDBInstance extends GCPCloudAbstractInstance {

    private final Instance instance;
    private final String state;
    private final String instanceType;
    private final String createTime;
    private final String updateTime;
    private final String availabilityType;
    /**
     * Stays null when the instance has no writable node; getZone and getExternalLink then fall
     * back to other sources.
     */
    private String zoneId;

    public GCPAlloyDBInstance(GCPCloudSession session, GCPProject project, Instance instance) {
        super(session, project);
        this.instance = instance;
        this.state = instance.getState();
        this.instanceType = instance.getInstanceType();
        this.createTime = instance.getCreateTime();
        this.updateTime = instance.getUpdateTime();
        this.availabilityType = instance.getAvailabilityType();
        Node writableNode = instance.getWritableNode();
        if (writableNode != null) {
            zoneId = writableNode.getZoneId();
        }
    }

    @Override
    protected void setDataSourceConfiguration(DataSourceDescriptor dataSource, DBPConnectionConfiguration configuration) throws DBException {
        configuration.setHostName(instance.getIpAddress());
        String userName = getInstanceUserName();
        // Without a configured instance user, the driver's default user is used.
        if (userName == null) {
            userName = getCloudService().getInstanceDriver().getDefaultUser();
        }
        configuration.setUserName(userName);
        configuration.setDatabaseName(getCloudService().getInstanceDriver().getDefaultDatabase());
        // The full resource name becomes the server name, which identifies this instance in the
        // configuration.
        configuration.setServerName(instance.getName());
        configuration.setHostPort("5432");

        configuration.setAuthModelId("gcp_cloud_iam_alloydb");
    }

    @Override
    protected GCPCloudService getCloudService() {
        return GCPCloudService.ALLOYDB;
    }

    @Override
    protected String getInstanceARN() {
        return instance.getName();
    }

    @Override
    protected String getExternalLink() {
        // The location comes from the writable node's zone if it is known, otherwise from the
        // "/locations/" segment of the resource name.
        String location = null;
        String instanceName = instance.getName();
        if (CommonUtils.isNotEmpty(zoneId)) {
            location = zoneId;
        } else if (CommonUtils.isNotEmpty(instanceName)) {
            location = parsePathToFindInfo(instanceName, "/locations/");
        }
        String clustersInfo = parsePathToFindInfo(instanceName, "/clusters/");
        // A project-scoped overview link needs both a location and a cluster id; otherwise the
        // generic instances page is returned.
        if (CommonUtils.isNotEmpty(location) && CommonUtils.isNotEmpty(clustersInfo)) {
            return "https://console.cloud.google.com/alloydb/locations/" + location + "/clusters/" + clustersInfo + "/overview?project=" + getFolder().getFolderId();
        }
        return "https://console.cloud.google.com/alloydb/instances/";
    }

    /**
     * Returns the path segment that follows the last occurrence of pathPart in an AlloyDB instance resource name.
     * <p> Example instance path:
     * projects/project_id/locations/location_id/clusters/cluster_id/instances/instance_id
     *
     * @return the segment value, or null if not found.
     */
    private String parsePathToFindInfo(String path, String pathPart) {
        // For "projects/p1/locations/us-east1/clusters/c1/instances/i1" and "/locations/", the
        // text after the last match is "us-east1/clusters/c1/instances/i1", and the part before
        // its first slash, "us-east1", is returned.
        if (path.contains(pathPart)) {
            String afterPathPart = path.substring(path.lastIndexOf(pathPart) + pathPart.length());
            if (CommonUtils.isNotEmpty(afterPathPart)) {
                return afterPathPart.substring(0, afterPathPart.indexOf("/"));
            }
        }
        return null;
    }

    public String getInstanceEndpoint() {
        return null;
    }

    @Override
    public String getNodeId() {
        return instance.getName();
    }

    @Override
    public String getNodeName() {
        return instance.getName();
    }

    @Override
    public GCPCloudZone getZone() {
        // Prefers the writable node's zone, then the instance's GCE zone, and only then the
        // inherited default.
        if (CommonUtils.isNotEmpty(zoneId)) {
            return GCPCloudZone.valueOf(zoneId);
        }
        String zone = instance.getGceZone();
        if (CommonUtils.isNotEmpty(zone)) {
            return GCPCloudZone.valueOf(zone);
        }
        return super.getZone();
    }

    /**
     * The order values 10 to 14 fix the order in which these five read-only properties are shown.
     */
    @Property(viewable = true, order = 10)
    public String getState() {
        return state;
    }

    @Property(viewable = true, order = 11)
    public String getInstanceType() {
        return instanceType;
    }

    @Property(viewable = true, order = 12)
    public String getCreateTime() {
        return createTime;
    }

    @Property(viewable = true, order = 13)
    public String getUpdateTime() {
        return updateTime;
    }

    @Property(viewable = true, order = 14)
    public String getAvailabilityType() {
        return availabilityType;
    }
}
