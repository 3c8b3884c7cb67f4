/*
 * Shared JUnit 5 setup for the GCP tests. Once per test class, a GoogleApiServer is started on
 * test-data.json, and its endpoint and token are published as the gcp.endpoint and gcp.token
 * system properties. JUnit runs that before any @BeforeEach, so the properties exist before each
 * test's host start. Before each test, the provider's cloud list is emptied, the host is started
 * through HostExample for the "user-1" session, and a fresh DataSourceRegistry is built on the
 * platform workspace. The helpers then chain: instance() goes through explorer(), and connect()
 * goes through instance() into that registry.
 */
package com.renritor.cloud.gcp;

import java.nio.file.Path;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.auth.SMUserSession;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.dbeaver.registry.DataSourceRegistry;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import gcpstub.GoogleApiServer;
import host.HostExample;

/**
 * The host started as the example starts it, against the stand-in server on the tests' data.
 */
abstract class GcpTestBase {

    static final DBRProgressMonitor monitor = new VoidProgressMonitor();
    static GoogleApiServer server;

    final SMUserSession user = new SMUserSession("user-1");
    GCPCloud cloud;
    DataSourceRegistry registry;

    @BeforeAll
    static void startServer() throws Exception {
        server = GoogleApiServer.start(Path.of("src/test/resources/test-data.json"), 0);
        // Set before any test method runs, so every host started later in the class sees this
        // server's endpoint and token.
        System.setProperty("gcp.endpoint", server.getEndpoint());
        System.setProperty("gcp.token", server.getToken());
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @BeforeEach
    void startHost() throws Exception {
        // The default start passes an application built with both flags false; a test that needs
        // other flags calls the overload instead.
        startHost(new DBPApplication(false, false));
    }

    void startHost(DBPApplication application) throws Exception {
        // Emptied before each start, so clouds that an earlier test's start left in this list are
        // not seen again.
        GCPCloudProvider.getInstance().getAvailableClouds().clear();
        cloud = HostExample.start(application, user);
        // Each test gets its own registry, so containers made by connect() in one test are not in
        // the next test's registry.
        registry = new DataSourceRegistry(new DBPProject(DBWorkbench.getPlatform().getWorkspace()));
    }

    static SMSessionContext authContext() {
        return DBWorkbench.getPlatform().getWorkspace().getAuthContext();
    }

    GCPCloudSession session() throws DBException {
        // The result is cast, so the space session must be a GCPCloudSession or this throws
        // ClassCastException.
        return (GCPCloudSession) authContext().getSpaceSession(monitor, cloud, true);
    }

    GCPCloudExplorer explorer() throws DBException {
        return HostExample.explorer(cloud);
    }

    GCPCloudAbstractInstance instance(String serviceId, String nodeId) throws DBException {
        // Looks up nodeId in the fixed project "p1" with a null zone. For example,
        // instance(serviceId, "n1") asks the explorer for node "n1" of that service in project p1.
        return explorer().getDatabaseInstance(monitor, serviceId, new GCPProject("p1"), null, nodeId);
    }

    DataSourceDescriptor connect(String serviceId, String nodeId) throws DBException {
        return (DataSourceDescriptor) instance(serviceId, nodeId).createDataSourceContainer(monitor, registry);
    }
}
