/*
 * Checks the GCP cloud's rules against the fixture inherited from GcpTestBase, which supplies the
 * cloud, monitor, user, Google API server and helpers such as session, explorer and connect. The
 * rules covered are refusing a foreign configuration, merging settings, where a session's token
 * comes from, failed connection tests, empty project lists, origins of foreign drivers and service
 * lookup. Tests that point the cloud at another token or endpoint do so through the gcp.token and
 * gcp.endpoint system properties. They restore the shared server's values in finally, so the
 * change does not leak into other tests in the same JVM. Errors are checked by message, walking
 * the causes where the cloud wraps them.
 */
package com.renritor.cloud.gcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renritor.cloud.gcp.auth.GcpLocalSessionProvider;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.dbeaver.registry.DriverDescriptor;
import org.junit.jupiter.api.Test;

import host.HostExample;
import org.junit.jupiter.api.io.TempDir;

import gcpstub.GoogleApiServer;

/**
 * The cloud's configuration, sessions, connection test, project list, origins and services.
 */
class GcpCloudRulesTest extends GcpTestBase {

    @Test
    void aConfigurationOfAnotherTypeGivesNoCloud() {
        // A configuration whose id is "aws" is refused with null rather than an exception.
        CPCloudConfiguration other = new CPCloudConfiguration() {
            public String getCloudId() {
                return "aws";
            }

            public String getCloudName() {
                return "AWS";
            }
        };
        assertNull(GCPCloudProvider.getInstance().createCloudFromConfiguration(other));
    }

    @Test
    void mergedConfigurationsCopyNameAndCredentials() {
        // One name and one project id are enough to make a new configuration differ.
        GCPCloudConfiguration source = new GCPCloudConfiguration();
        source.setCloudName("Team");
        source.getDefaultCredentials().setProjectId("p1");
        GCPCloudConfiguration target = new GCPCloudConfiguration();
        assertFalse(target.isCloudSettingsEqual(source));

        target.mergeCloudSettings(source);
        assertTrue(target.isCloudSettingsEqual(source));
        // Merging copies the credentials object instead of sharing it, so a later change to the
        // source's project id makes the two differ again.
        assertNotSame(source.getDefaultCredentials(), target.getDefaultCredentials());
        source.getDefaultCredentials().setProjectId("p2");
        assertFalse(target.isCloudSettingsEqual(source));
    }

    @Test
    void multiUserSessionsTakeTheMainSessionsGoogleToken() throws Exception {
        // Restarts the host with the first application flag set, then checks where a session's
        // token comes from.
        startHost(new DBPApplication(true, false));
        GcpLocalSessionProvider sessionProvider = new GcpLocalSessionProvider();
        AuthModelGCPCredentials credentials = cloud.getCloudConfiguration().getDefaultCredentials();
        // Given the plain user session, the provider updates nothing and reports false.
        assertFalse(sessionProvider.updateCredentialsFromSession(user, credentials));

        AuthModelGCPCredentials mainCredentials = new AuthModelGCPCredentials();
        mainCredentials.setToken("gcp-session-token");
        // A GCPCloudSession carrying a token does update, and the token is copied into the
        // configured credentials.
        assertTrue(sessionProvider.updateCredentialsFromSession(new GCPCloudSession(authContext(), user, cloud, null, mainCredentials), credentials));
        assertEquals("gcp-session-token", credentials.getToken());

        // Once the user's auth data holds a "google-openid" entry, the session then used takes its
        // access_token instead of the configured token.
        user.getAuthData().put("google-openid", Map.of("access_token", "openid-token"));
        assertEquals("openid-token", session().getCredentials().getToken());
    }

    @Test
    void distributedSessionsWithoutGoogleDataUseTheConfiguredCredentials() throws Exception {
        // With the second flag set and no Google data, the configured token "t1" is kept.
        startHost(new DBPApplication(false, true));
        assertEquals("t1", session().getCredentials().getToken());
    }

    @Test
    void aWrongTokenFailsTheConnectionTestAndTheListings() throws Exception {
        // The finally block restores the server's token so the property is right for other tests.
        System.setProperty("gcp.token", "wrong");
        try {
            DBException error = assertThrows(DBException.class, () -> cloud.testConnection(monitor));
            assertEquals("Error reading project list", error.getMessage());
            // The failed test leaves no active session behind.
            assertNull(cloud.getActiveSession());
            error = assertThrows(DBException.class, () -> explorer().getDatabaseInstances(monitor, "alloy-db", new GCPProject("p1")));
            // The listing's own message sits two causes below the thrown exception.
            assertEquals("Error reading AlloyDB instances", error.getCause().getCause().getMessage());
        } finally {
            System.setProperty("gcp.token", server.getToken());
        }
    }

    @Test
    void anEmptyProjectListIsAnError(@TempDir Path folder) throws Exception {
        // A second server whose project list is empty; in finally, the endpoint property is
        // pointed back at the shared server and this one is stopped.
        GoogleApiServer empty = GoogleApiServer.start(Files.writeString(folder.resolve("empty.json"), "{\"token\": \"t1\", \"cloudresourcemanager\": []}"), 0);
        System.setProperty("gcp.endpoint", empty.getEndpoint());
        try {
            DBException error = assertThrows(DBException.class, () -> explorer().getRootFolders(monitor));
            assertTrue(error.getMessage().startsWith("The projects list is empty."));
        } finally {
            System.setProperty("gcp.endpoint", server.getEndpoint());
            empty.stop();
        }
    }

    @Test
    void anOriginOfANonGcpDriverFindsNothing() throws Exception {
        DataSourceDescriptor gcpDataSource = connect("gcp-bigquery", "p1");
        // A PostgreSQL data source in the same project as a BigQuery connection.
        DataSourceDescriptor other = new DataSourceDescriptor(gcpDataSource.getProject(), null, "pg", new DriverDescriptor("postgresql", "postgres-jdbc", "PostgreSQL", null, null), new DBPConnectionConfiguration());
        // The GCP origin finds nothing for a driver outside GCP and answers null rather than
        // failing.
        assertNull(HostExample.savedOrigin(gcpDataSource).getObjectDetails(monitor, authContext(), other));
    }

    @Test
    void servicesAreFoundByDriverAndById() throws Exception {
        // A service is found from its own instance driver; a descriptor mixing ids from different
        // services matches none.
        assertEquals(GCPCloudService.SPANNER, GCPCloudService.getServiceByDriver(GCPCloudService.SPANNER.getInstanceDriver()));
        assertNull(GCPCloudService.getServiceByDriver(new DriverDescriptor("google_spanner", "bigtable", "mixed", null, null)));
        // An unknown id maps to UNKNOWN, but a null id maps to null.
        assertEquals(GCPCloudService.UNKNOWN, GCPCloudService.getServiceById("unknown"));
        assertNull(GCPCloudService.getServiceById(null));
    }
}
