/*
 * Checks how the explorer reports failures and what each instance type reads from the Google API
 * server's answers for Cloud SQL, Spanner and AlloyDB. Instances and connections come from the
 * inherited instance, explorer and connect helpers, and saved origins from
 * HostExample.savedOrigin. Expected values such as addresses, regions and console links are those
 * of project p1 in the fixture's data.
 */
package com.renritor.cloud.gcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renritor.cloud.gcp.alloydb.GCPAlloyDBInstance;
import com.renritor.cloud.gcp.spanner.GCPSpannerInstance;
import com.renritor.cloud.gcp.sql.GCPCloudSQLInstance;

import java.util.Arrays;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.junit.jupiter.api.Test;

import host.HostExample;

/**
 * The explorer's errors and what each kind of instance reads from Google's answer.
 */
class GcpInstanceRulesTest extends GcpTestBase {

    @Test
    void anUnsupportedServiceIsWrappedTwice() {
        // Three messages, outermost first: the explorer, the per-service loader and the service
        // check that refused "nosql".
        DBException error = assertThrows(DBException.class, () -> explorer().getDatabaseInstances(monitor, "nosql", new GCPProject("p1")));
        List<String> messages = List.of(error.getMessage(), error.getCause().getMessage(), error.getCause().getCause().getMessage());
        assertEquals(List.of("Error reading GCP instances", "Error loading nosql instances", "Service 'nosql' not supported yet"), messages);
    }

    @Test
    void unknownInstancesAreAnErrorOrNothing() throws Exception {
        // Cloud SQL throws for an unknown instance, while Bigtable and Spanner return null;
        // Spanner also returns null for the instance named empty.
        assertEquals("Error reading SQL instance nope", assertThrows(DBException.class, () -> instance("sql", "nope")).getMessage());
        assertNull(instance("gcp-bigtable", "nope"));
        assertNull(instance("gcp-spanner", "projects/p1/instances/empty"));
    }

    @Test
    void cloudSqlEngineComesFromTheDatabaseVersion() throws Exception {
        // The engine is read from the database version: a SQLSERVER version maps to SQLSERVER and
        // an ORACLE one to null.
        assertEquals(GCPDatabaseEngine.SQLSERVER, GCPCloudSQLInstance.getInstanceFamilyByDatabaseVersion("SQLSERVER_2019_STANDARD"));
        assertNull(GCPCloudSQLInstance.getInstanceFamilyByDatabaseVersion("ORACLE_19"));
        // With no engine, the Oracle instance cannot become a connection, because no datasource
        // provider is found for it.
        DBException error = assertThrows(DBException.class, () -> connect("sql", "ora"));
        assertEquals("Datasource provider '' not found", error.getMessage());
    }

    @Test
    void cloudSqlInstanceShowsItsPrimaryAddressAndArn() throws Exception {
        GCPCloudSQLInstance instance = (GCPCloudSQLInstance) instance("sql", "pg");
        // The endpoint is the instance's primary address, and the identifier is project, region
        // and name joined by colons.
        assertEquals("34.0.0.1", instance.getInstanceEndpoint());
        assertEquals("p1:europe-west1:pg", instance.getSqlInstanceIdentifier());
        assertEquals("europe-west1", instance.getGcpRegionId());
    }

    @Test
    void spannerNamesTheDatabaseAndParsesTheRegion() throws Exception {
        GCPSpannerInstance regional = (GCPSpannerInstance) instance("gcp-spanner", "projects/p1/instances/sp");
        // The node name joins the instance name "Sp" and the database with a dash, the ARN joins
        // the instance path and the database with a colon, and the endpoints are joined by ";".
        assertEquals(List.of("Sp-orders", "asia-east1", "projects/p1/instances/sp:orders", "https://a;https://b"),
            List.of(regional.getNodeName(), regional.getGcpRegionId(), regional.getGcpResourceARN(), regional.getInstanceEndpoint()));
        DBPConnectionConfiguration configuration = connect("gcp-spanner", "projects/p1/instances/sp").getConnectionConfiguration();
        // The connection puts the project in the server name, the instance name in the host name
        // and the database in the database name.
        assertEquals(List.of("p1", "Sp", "orders"), List.of(configuration.getServerName(), configuration.getHostName(), configuration.getDatabaseName()));
        // The multi instance's region is expected to be us-central1.
        assertEquals("us-central1", instance("gcp-spanner", "projects/p1/instances/multi").getGcpRegionId());
    }

    @Test
    void alloyDbZoneComesFromTheWritableNodeThenTheGceZone() throws Exception {
        // Both instances of cluster c1, cast to their own type; their region ids here are zones,
        // us-east4-a and us-east4-b.
        GCPAlloyDBInstance[] instances = Arrays.stream(explorer().getDatabaseInstances(monitor, "alloy-db", new GCPProject("p1")))
            .map(GCPAlloyDBInstance.class::cast).toArray(GCPAlloyDBInstance[]::new);
        assertEquals(List.of("us-east4-a", "us-east4-b"), Arrays.stream(instances).map(GCPCloudAbstractInstance::getGcpRegionId).toList());
        // The console links differ: the first has the zone us-east4-a in its path and the second
        // the region us-east4, both with cluster c1 and the project as a query parameter.
        assertEquals(List.of(
                "https://console.cloud.google.com/alloydb/locations/us-east4-a/clusters/c1/overview?project=p1",
                "https://console.cloud.google.com/alloydb/locations/us-east4/clusters/c1/overview?project=p1"),
            Arrays.stream(instances).map(GCPCloudAbstractInstance::getGcpResourceLink).toList());
    }

    @Test
    void alloyDbConnectsToItsAddressWithTheDriverDefaults() throws Exception {
        DataSourceDescriptor dataSource = connect("alloy-db", "projects/p1/locations/us-east4/clusters/c1/instances/i1");
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // The connection goes to the instance's address on port 5432, with postgres as both user
        // and database, under the AlloyDB IAM auth model.
        assertEquals(List.of("10.1.0.2", "5432", "postgres", "postgres", "gcp_cloud_iam_alloydb"),
            List.of(configuration.getHostName(), configuration.getHostPort(), configuration.getUserName(), configuration.getDatabaseName(), configuration.getAuthModelId()));
        // The saved origin keeps the zone, not the region, as its zone id.
        assertEquals("us-east4-a", HostExample.savedOrigin(dataSource).getDataSourceConfiguration().get("cloud-zone-id"));
    }

    @Test
    void cloudSqlIamConnectionsGetTheCredentialsButNoAuthParameters() throws Exception {
        DataSourceDescriptor dataSource = connect("sql", "pg");
        // Cloud SQL with IAM reports false from provideAuthParameters.
        assertFalse(HostExample.savedOrigin(dataSource).provideAuthParameters(monitor, dataSource, dataSource.getConnectionConfiguration()));
        // The session's credentials are still attached; assertEquals, not assertSame, so only
        // equality is required here.
        assertEquals(session().getCredentials(), dataSource.getConnectionConfiguration().getRuntimeAttribute("gcp.iam_credentials"));
    }
}
