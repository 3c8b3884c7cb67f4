/*
 * Runs each job the host offers once, through the same calls HostExample makes, against the
 * inherited fixture. The jobs are loading the cloud, opening, testing, refreshing and closing
 * sessions, listing projects and instances, and making and reopening connections. They also
 * include reading Secret Manager parameters and checking AI engine support. Connections and saved
 * origins come from the inherited connect helper and HostExample.savedOrigin, and expected values
 * are those of project p1 and token t1.
 */
package com.renritor.cloud.gcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renritor.cloud.gcp.parameters.GCPCloudParametersProvider;
import com.renritor.cloud.gcp.parameters.GCPCloudParametersProviderConfiguration;
import com.renritor.net.auth.gcp.GCPAuthType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.dbeaver.runtime.net.DefaultCallbackHandler;
import org.junit.jupiter.api.Test;

import host.HostExample;

/**
 * One test a job, each as the host runs it.
 */
class GcpJobsTest extends GcpTestBase {

    @Test
    void loadsTheDefaultCloudWithSessionCredentials() throws Exception {
        // The cloud id is "GCP" in capitals, although the provider is looked up as "gcp".
        assertEquals("GCP", cloud.getCloudId());
        assertEquals(GCPAuthType.SESSION_CREDENTIALS, cloud.getCloudConfiguration().getDefaultCredentials().getAuthType());
        // start adds the cloud to the available clouds, so it is the first one there.
        assertSame(cloud, GCPCloudProvider.getInstance().getAvailableClouds().getFirst());
    }

    @Test
    void opensASessionWithTheConfiguredCredentialsResolved() throws Exception {
        GCPCloudSession session = session();
        // The session resolves the configured token, takes "user-1" as its session id and becomes
        // the active session.
        assertEquals("t1", session.getCredentials().getToken());
        assertEquals("user-1", session.getSessionId());
        assertSame(session, cloud.getActiveSession());
    }

    @Test
    void testsTheConnectionAndClosesItsSession() throws Exception {
        // The answer joins the server line and the account line with a newline; the session used
        // for the test is closed afterwards, so none stays active.
        assertEquals("OK (Server: [Google Cloud stand-in])\nAccount: qa@example.com", cloud.testConnection(monitor));
        assertNull(cloud.getActiveSession());
    }

    @Test
    void listsTheActiveProjects() throws Exception {
        GCPProject[] projects = explorer().getRootFolders(monitor);
        // Only p1 and p3 come back, each named as its name followed by its id in brackets.
        assertEquals(List.of("p1 One (p1)", "p3 Three (p3)"), Arrays.stream(projects).map(p -> p.getFolderId() + " " + p.getFolderName()).toList());
    }

    @Test
    void listsTheInstancesOfEachService() throws Exception {
        // Insertion order fixes the order in which services are queried; Map equality ignores key
        // order, but the order inside each list counts.
        Map<String, List<String>> expected = new LinkedHashMap<>();
        expected.put("sql", List.of("pg", "ora"));
        expected.put("gcp-spanner", List.of("projects/p1/instances/sp", "projects/p1/instances/multi"));
        // BigQuery and Firestore list the project itself as their one instance.
        expected.put("gcp-bigquery", List.of("p1"));
        expected.put("gcp-firestore", List.of("p1"));
        expected.put("gcp-bigtable", List.of("events"));
        expected.put("alloy-db", List.of("projects/p1/locations/us-east4/clusters/c1/instances/i1", "projects/p1/locations/us-east4/clusters/c1/instances/i2"));
        Map<String, List<String>> listed = new LinkedHashMap<>();
        for (String service : expected.keySet()) {
            listed.put(service, Arrays.stream(explorer().getDatabaseInstances(monitor, service, new GCPProject("p1"))).map(GCPCloudAbstractInstance::getNodeId).toList());
        }
        assertEquals(expected, listed);
    }

    @Test
    void turnsAnInstanceIntoAConnection() throws Exception {
        DataSourceDescriptor dataSource = connect("sql", "pg");
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // The id is "postgresql_" followed by the Cloud SQL identifier, and the host name below is
        // that same identifier.
        assertEquals("postgresql_p1:europe-west1:pg", dataSource.getId());
        assertEquals("Cloud SQL for PostgreSQL - pg", dataSource.getName());
        assertEquals("gcp-postgres-jdbc", dataSource.getDriver().getId());
        assertEquals(List.of("p1:europe-west1:pg", "postgres", "postgres", "gcp_sql_iam"),
            Arrays.asList(configuration.getHostName(), configuration.getDatabaseName(), configuration.getUserName(), configuration.getAuthModelId()));
        // The SSL password callback property names DefaultCallbackHandler.
        assertEquals(DefaultCallbackHandler.class.getName(), configuration.getProperties().get("sslpasswordcallback"));
        // The new connection is hidden, saves no password and is the only data source in the
        // registry.
        assertTrue(dataSource.isHidden());
        assertFalse(dataSource.isSavePassword());
        assertEquals(List.of(dataSource), registry.getDataSources());
        // The origin's map keeps its keys in this order, with the region as zone id and the node
        // id last.
        assertEquals("{cloud-provider=gcp, cloud-id=GCP, cloud-zone-id=europe-west1, gcp-project=p1, gcp-resource=p1:europe-west1:pg, gcp-node-id=pg}",
            HostExample.savedOrigin(dataSource).getDataSourceConfiguration().toString());
    }

    @Test
    void findsTheInstanceAgainFromASavedConnection() throws Exception {
        DataSourceDescriptor dataSource = connect("gcp-bigtable", "events");
        // The Bigtable instance is found again from the saved origin alone, with the same node id
        // and its resource path as ARN.
        GCPCloudAbstractInstance found = (GCPCloudAbstractInstance) HostExample.savedOrigin(dataSource).getObjectDetails(monitor, authContext(), dataSource);
        assertEquals("events", found.getNodeId());
        assertEquals("projects/p1/instances/bt", found.getGcpResourceARN());
    }

    @Test
    void handsTheSessionCredentialsToAConnection() throws Exception {
        DataSourceDescriptor dataSource = connect("gcp-spanner", "projects/p1/instances/sp");
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // Spanner reports true and attaches the very same credentials object as the session's.
        assertTrue(HostExample.savedOrigin(dataSource).provideAuthParameters(monitor, dataSource, configuration));
        assertSame(session().getCredentials(), configuration.getRuntimeAttribute("gcp.iam_credentials"));
    }

    @Test
    void readsParametersFromSecretManagerThroughTheCloud() throws Exception {
        GCPCloudParametersProvider provider = new GCPCloudParametersProvider();
        GCPCloudParametersProviderConfiguration configuration = provider.createDefaultConfiguration();
        configuration.setProject("p1");
        // With no auth type set, the read still succeeds through the cloud; the port comes back as
        // a Long, and afterwards the configuration names the cloud "GCP".
        assertEquals(Map.of("user", "app", "port", 5432L), provider.readParameters(monitor, HostExample.dataSourceWithParameters("db", configuration)));
        assertEquals("GCP", configuration.getCloudId());
    }

    @Test
    void refreshesAndClosesTheActiveSession() throws Exception {
        // Opens a session so that refresh has one.
        session();
        assertEquals("SSO re-authenticated", cloud.refreshSession(monitor));
        cloud.closeSession(monitor);
        assertNull(cloud.getActiveSession());
        // After close there is nothing to refresh, and refresh says so instead of failing.
        assertEquals("No active session, nothing to refresh", cloud.refreshSession(monitor));
    }

    @Test
    void supportsTheGeminiEngineOnly() {
        // Of the two engine ids tried, only the Gemini one is supported.
        assertTrue(cloud.isAiEngineSupported("google-gemini"));
        assertFalse(cloud.isAiEngineSupported("openai"));
    }
}
