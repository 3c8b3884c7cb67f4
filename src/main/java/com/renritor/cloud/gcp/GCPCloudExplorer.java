/*
 * Browses Google Cloud database resources for one authenticated session. The root folders are the
 * session's active projects. For a project plus a service id, it lists or looks up instances
 * through the matching Google admin REST client, building a fresh client from the session's
 * credentials for each call. Each result is wrapped in a per-service instance object that receives
 * the current session and project. BigQuery and Firestore make no remote call and yield one
 * project-wide wrapper. refreshSession swaps the session that all later lookups use.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.gcp.alloydb.GCPAlloyDBInstance;
import com.renritor.cloud.gcp.bigquery.GCPBigQueryInstance;
import com.renritor.cloud.gcp.bigtable.GCPBigtableInstance;
import com.renritor.cloud.gcp.firestore.GCPFiresStoreInstance;
import com.renritor.cloud.gcp.spanner.GCPSpannerInstance;
import com.renritor.cloud.gcp.sql.GCPCloudSQLInstance;
import com.renritor.cloud.model.CPCloudExplorer;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.google.api.services.alloydb.v1.CloudAlloyDBAdmin;
import com.google.api.services.bigtableadmin.v2.BigtableAdmin;
import com.google.api.services.spanner.v1.Spanner;
import com.google.api.services.spanner.v1.model.Database;
import com.google.api.services.spanner.v1.model.Instance;
import com.google.api.services.spanner.v1.model.ListDatabasesResponse;
import com.google.api.services.spanner.v1.model.ListInstancesResponse;
import com.google.api.services.sqladmin.SQLAdmin;
import com.google.api.services.sqladmin.model.DatabaseInstance;
import com.google.api.services.sqladmin.model.InstancesListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.CommonUtils;

public class GCPCloudExplorer implements CPCloudExplorer<GCPCloudZone> {

    private static final Log log = Log.getLog(GCPCloudExplorer.class);
    private final GCPCloud cloud;
    /**
     * Not final because refreshSession replaces it; wrappers created earlier were given the
     * previous session object.
     */
    private GCPCloudSession session;

    public GCPCloudExplorer(GCPCloud cloud, GCPCloudSession session) {
        this.cloud = cloud;
        this.session = session;
    }

    @Override
    public GCPCloud getCloud() {
        return cloud;
    }

    @Override
    public GCPProject[] getRootFolders(DBRProgressMonitor monitor) throws DBException {
        // The session caches the project list after its first successful load, so repeated calls
        // make no further requests.
        return session.getAvailableProjects(monitor);
    }

    @Override
    public GCPCloudAbstractInstance[] getDatabaseInstances(DBRProgressMonitor monitor, String serviceID, CPDatabaseFolder category) throws DBException {
        try {
            // The cast and the null check sit inside the outer try, so a non-GCPProject folder
            // (ClassCastException) or a missing project still reaches the caller as a DBException
            // "Error reading GCP instances".
            GCPProject project = (GCPProject) category;
            if (project == null) {
                throw new DBException("Project not specified");
            }
            List<GCPCloudAbstractInstance> instances = new ArrayList<>();

            // Every failure here is wrapped twice, once with the service id and once by the outer
            // catch. For example, serviceID "foo" gives "Service 'foo' not supported yet" inside
            // "Error loading foo instances" inside "Error reading GCP instances".
            try {
                List<? extends GCPCloudAbstractInstance> regionInstances;
                switch (serviceID) {
                    case GCPCloudConstants.SERVICE_ID_SQL:
                        regionInstances = findSqlInstances(monitor, session, project);
                        break;
                    case GCPCloudConstants.SERVICE_ID_SPANNER:
                        regionInstances = findSpannerInstances(monitor, session, project);
                        break;
                    case GCPCloudConstants.SERVICE_ID_BIGQUERY:
                        // BigQuery and Firestore have no per-instance listing, so the result is
                        // always exactly one wrapper for the whole project.
                        regionInstances = Collections.singletonList(findBigqueryInstance(session, project));
                        break;
                    case GCPCloudConstants.SERVICE_ID_FIRESTORE:
                        regionInstances = Collections.singletonList(findFirestoreInstance(session, project));
                        break;
                    case GCPCloudConstants.SERVICE_ID_BIGTABLE:
                        regionInstances = findBigtableInstances(monitor, session, project);
                        break;
                    case GCPCloudConstants.SERVICE_ID_ALLOYDB:
                        regionInstances = findAlloyDBInstances(monitor, session, project);
                        break;
                    default:
                        throw new DBException("Service '" + serviceID + "' not supported yet");
                }
                instances.addAll(regionInstances);
            } catch (Exception e) {
                throw new DBException("Error loading " + serviceID + " instances", e);
            }
            // Yields an empty array when the service reports no instances; it is never null.
            return instances.toArray(new GCPCloudAbstractInstance[0]);
        } catch (Exception e) {
            throw new DBException("Error reading GCP instances", e);
        }
    }

    @Override
    public GCPCloudAbstractInstance getDatabaseInstance(
        DBRProgressMonitor monitor,
        String serviceID,
        CPDatabaseFolder category,
        GCPCloudZone zone,
        String instanceId
    ) throws DBException {

        // Unlike getDatabaseInstances, there is no wrapping try here, so a wrong folder type
        // surfaces as a raw ClassCastException and helper DBExceptions reach the caller unchanged.
        GCPProject project = (GCPProject) category;
        if (project == null) {
            throw new DBException("Project not specified");
        }
        GCPCloudAbstractInstance instance;

        switch (serviceID) {
            case GCPCloudConstants.SERVICE_ID_SQL:
                // The meaning of instanceId depends on the service: the instance name within the
                // project for Cloud SQL, a full resource name for Spanner and AlloyDB, and a node
                // name compared after listing for Bigtable. BigQuery and Firestore ignore it.
                instance = findSqlInstance(monitor, session, project, instanceId);
                break;
            case GCPCloudConstants.SERVICE_ID_SPANNER:
                instance = findSpannerInstance(monitor, session, project, instanceId);
                break;
            case GCPCloudConstants.SERVICE_ID_BIGQUERY:
                instance = findBigqueryInstance(session, project);
                break;
            case GCPCloudConstants.SERVICE_ID_BIGTABLE:
                instance = findBigtableInstance(monitor, session, project, instanceId);
                break;
            case GCPCloudConstants.SERVICE_ID_FIRESTORE:
                instance = findFirestoreInstance(session, project);
                break;
            case GCPCloudConstants.SERVICE_ID_ALLOYDB:
                instance = findAlloyDBInstance(monitor, session, project, instanceId);
                break;
            default:
                throw new DBException("Service '" + serviceID + "' not supported yet");
        }

        // May be null: Spanner returns null when the instance has no databases, and Bigtable
        // returns null when no listed instance matches.
        return instance;
    }

    public void refreshSession(CPCloudSession<GCPCloudZone> cloudSession) {
        // A session of another cloud type fails here with ClassCastException.
        session = (GCPCloudSession) cloudSession;
    }

    ///////////////////////////////////////////
    // SQL instances

    private List<GCPCloudSQLInstance> findSqlInstances(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project
    ) throws DBException {
        monitor.subTask("List SQL instances");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            // The credentials supply the HTTP transport, the JSON factory and a request
            // initializer bound to this monitor. buildClient also stamps the product name as the
            // application name.
            SQLAdmin sqlAdmin = GCPCloudUtils.buildClient(new SQLAdmin.Builder(credentials.getTransport(), credentials.getJsonFactory(), credentials.getRequestInitializer(monitor)));
            // Cloud SQL takes the project's folder id directly, whereas Spanner, Bigtable and
            // AlloyDB take a "projects/" + getProjectId() resource name.
            InstancesListResponse instancesListResponse = sqlAdmin.instances().list(project.getFolderId()).execute();
            List<GCPCloudSQLInstance> instances = new ArrayList<>();
            // safeList turns a null item list (a project with no SQL instances) into an empty
            // result instead of a NullPointerException.
            for (DatabaseInstance dbInstance : CommonUtils.safeList(instancesListResponse.getItems())) {
                instances.add(new GCPCloudSQLInstance(session, project, dbInstance));
            }
            return instances;
        } catch (IOException e) {
            throw new DBException("Error reading SQL instances", e);
        }
    }

    private GCPCloudSQLInstance findSqlInstance(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project,
        String instanceId
    ) throws DBException {
        monitor.subTask("Find SQL instance");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            SQLAdmin sqlAdmin = GCPCloudUtils.buildClient(new SQLAdmin.Builder(credentials.getTransport(), credentials.getJsonFactory(), credentials.getRequestInitializer(monitor)));
            // Addressed by the project's folder id plus the bare instance name, so instanceId must
            // not include a resource path.
            DatabaseInstance instance = sqlAdmin.instances().get(project.getFolderId(), instanceId).execute();
            return new GCPCloudSQLInstance(session, project, instance);                
        } catch (IOException e) {
            throw new DBException("Error reading SQL instance " + instanceId, e);
        }
    }

    ///////////////////////////////////////////
    // Spanner instances

    private List<GCPSpannerInstance> findSpannerInstances(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project
    ) throws DBException {
        monitor.subTask("List Spanner instances");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            Spanner spannerAdmin = GCPCloudUtils.buildClient(new Spanner.Builder(credentials.getTransport(), credentials.getJsonFactory(), credentials.getRequestInitializer(monitor)));
            ListInstancesResponse instancesResponse = spannerAdmin.projects().instances().list("projects/" + project.getProjectId()).execute();
            List<GCPSpannerInstance> instances = new ArrayList<>();
            // For each instance, one extra request lists its databases, and one wrapper is made
            // per instance/database pair. For example, two instances holding 3 and 0 databases
            // cost 1 + 2 requests and yield 3 wrappers; an instance with no databases does not
            // appear at all.
            for (Instance instance : CommonUtils.safeCollection(instancesResponse.getInstances())) {
                ListDatabasesResponse databasesResponse = spannerAdmin.projects().instances().databases().list(instance.getName()).execute();
                List<Database> databases = databasesResponse.getDatabases();
                for (Database database : CommonUtils.safeCollection(databases)) {
                    instances.add(new GCPSpannerInstance(session, project, instance, database));
                }
            }
            return instances;
        } catch (IOException e) {
            throw new DBException("Error reading Spanner instances", e);
        }
    }
    
    private GCPSpannerInstance findSpannerInstance(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project,
        String instanceId
    ) throws DBException {
        monitor.subTask("Find Spanner instance");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            Spanner spannerAdmin = GCPCloudUtils.buildClient(new Spanner.Builder(credentials.getTransport(), credentials.getJsonFactory(), credentials.getRequestInitializer(monitor)));
            // instanceId is used as the full instance resource name; its getName() then parents
            // the database listing.
            Instance instance = spannerAdmin.projects().instances().get(instanceId).execute();
            ListDatabasesResponse databasesResponse = spannerAdmin.projects().instances().databases().list(instance.getName()).execute();
            List<Database> databases = databasesResponse.getDatabases();
            // Returns null for a database-less instance. Otherwise only the first listed database
            // is wrapped, whereas the listing method wraps every database.
            if (CommonUtils.isEmpty(databases)) {
                return null;
            }
            return new GCPSpannerInstance(session, project, instance, databases.get(0));
        } catch (IOException e) {
            throw new DBException("Error reading Spanner instance " + instanceId, e);
        }
    }

    ///////////////////////////////////////////
    // Bigtable instances

    private List<GCPBigtableInstance> findBigtableInstances(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project
    ) throws DBException {
        monitor.subTask("List Bigtable instances");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            BigtableAdmin bigtableAdmin = GCPCloudUtils.buildClient(new BigtableAdmin.Builder(credentials.getTransport(), credentials.getJsonFactory(), credentials.getRequestInitializer(monitor)));
            // Fully qualified because the Spanner model classes with the same simple names are
            // already imported.
            com.google.api.services.bigtableadmin.v2.model.ListInstancesResponse btInstances = bigtableAdmin.projects().instances().list("projects/" + project.getProjectId()).execute();
            List<GCPBigtableInstance> instances = new ArrayList<>();
            for (com.google.api.services.bigtableadmin.v2.model.Instance instance : CommonUtils.safeCollection(btInstances.getInstances())) {
                instances.add(new GCPBigtableInstance(session, project, instance));
            }
            return instances;
        } catch (IOException e) {
            throw new DBException("Error reading Bigtable instances", e);
        }
    }

    ///////////////////////////////////////////
    // Firestore instances

    private GCPFiresStoreInstance findFirestoreInstance(GCPCloudSession session, GCPProject project) throws DBException {
        // No API request is made; the wrapper is built from the session and project alone.
        return new GCPFiresStoreInstance(session, project);
    }

    ///////////////////////////////////////////
    // Bigtable instances

    private GCPBigtableInstance findBigtableInstance(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project,
        String instanceId
    ) throws DBException {
        // Lists every Bigtable instance of the project and keeps the first whose node name equals
        // instanceId, or null. Each lookup therefore costs a full listing request.
        return findBigtableInstances(monitor, session, project)
            .stream().filter(i -> i.getNodeName().equals(instanceId)).findFirst().orElse(null);
    }

    ///////////////////////////////////////////
    // BigQuery

    private GCPBigQueryInstance findBigqueryInstance(GCPCloudSession session, GCPProject project) {
        // Like Firestore, this involves no remote call, so no monitor is needed.
        return new GCPBigQueryInstance(session, project);
    }

    ///////////////////////////////////////////
    // AlloyDB

    private List<GCPAlloyDBInstance> findAlloyDBInstances(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project
    ) throws DBException {
        monitor.subTask("List AlloyDB instances");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();
            // Built directly rather than through GCPCloudUtils.buildClient, so this code sets no
            // application name on the AlloyDB client.
            CloudAlloyDBAdmin alloyDBAdmin = new CloudAlloyDBAdmin.Builder(
                credentials.getTransport(),
                credentials.getJsonFactory(),
                credentials.getRequestInitializer(monitor)
            ).build();

            com.google.api.services.alloydb.v1.model.ListInstancesResponse response = alloyDBAdmin.projects()
                .locations()
                .clusters()
                .instances()
                .list("projects/" + project.getProjectId() + "/locations/-/clusters/-")
                .execute();

            List<com.google.api.services.alloydb.v1.model.Instance> instances = response.getInstances();
            List<GCPAlloyDBInstance> dbInstances = new ArrayList<>();
            // A null instance list becomes an empty result.
            for (com.google.api.services.alloydb.v1.model.Instance instance : CommonUtils.safeList(instances)) {
                dbInstances.add(new GCPAlloyDBInstance(session, project, instance));
            }
            return dbInstances;
        } catch (IOException e) {
            throw new DBException("Error reading AlloyDB instances", e);
        }
    }

    private GCPAlloyDBInstance findAlloyDBInstance(
        DBRProgressMonitor monitor,
        GCPCloudSession session,
        GCPProject project,
        String instanceId
    ) throws DBException {
        monitor.subTask("Search AlloyDB instance by id");
        try {
            AuthModelGCPCredentials credentials = session.getCredentials();

            CloudAlloyDBAdmin alloyDBAdmin = new CloudAlloyDBAdmin.Builder(
                credentials.getTransport(),
                credentials.getJsonFactory(),
                credentials.getRequestInitializer(monitor)
            ).build();

            com.google.api.services.alloydb.v1.model.Instance instance = alloyDBAdmin.projects()
                .locations()
                .clusters()
                .instances()
                .get(instanceId)
                .execute();

            return new GCPAlloyDBInstance(session, project, instance);

        } catch (IOException e) {
            // Unlike the SQL and Spanner lookups, the message does not include the instance id.
            throw new DBException("Error reading AlloyDB instance", e);
        }
    }
}
