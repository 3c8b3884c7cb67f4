/*
 * Checks the Secret Manager parameters configuration. Setting an auth type clears the other mode's
 * settings, and the cloud auth type picks a cloud only when it is the only one available. Reads
 * fail with a distinct message for each missing piece. Each test gets its own provider and default
 * configuration, and reads go through data sources made by HostExample.dataSourceWithParameters.
 */
package com.renritor.cloud.gcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renritor.cloud.gcp.parameters.GCPCloudParametersProvider;
import com.renritor.cloud.gcp.parameters.GCPCloudParametersProviderConfiguration;
import com.renritor.net.auth.gcp.GCPAuthType;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.junit.jupiter.api.Test;

import host.HostExample;

/**
 * The Secret Manager parameters: auth-type switching, the cloud's auto-select and the read's errors.
 */
class GcpParametersRulesTest extends GcpTestBase {

    /**
     * The auth type is set by its title string, as the host does.
     */
    private static final String SESSION_CREDENTIALS = GCPAuthType.SESSION_CREDENTIALS.getTitle();

    private final GCPCloudParametersProvider provider = new GCPCloudParametersProvider();
    /**
     * A new provider and configuration for each test, since JUnit makes a new instance of the
     * class for each test method by default.
     */
    private final GCPCloudParametersProviderConfiguration configuration = provider.createDefaultConfiguration();

    @Test
    void switchingTheAuthTypeClearsTheOtherMode() {
        configuration.setAuthType(SESSION_CREDENTIALS);
        assertEquals(SESSION_CREDENTIALS, configuration.getAuthType());
        assertNull(configuration.getCloudId());
        // Session credentials count as valid with no cloud id.
        assertTrue(configuration.validCredentials());

        configuration.setAuthType(GCPCloudParametersProviderConfiguration.AUTH_TYPE_CLOUD);
        // Switching to the cloud type drops the credentials and picks the cloud "GCP".
        assertNull(configuration.getCredentials());
        assertEquals(GCPCloudParametersProviderConfiguration.AUTH_TYPE_CLOUD, configuration.getAuthType());
        assertEquals("GCP", configuration.getCloudId());
    }

    @Test
    void noCloudIsPickedAmongSeveral() throws Exception {
        // Adding the same cloud again leaves two entries, so none is picked and the credentials
        // are not valid.
        GCPCloudProvider.getInstance().getAvailableClouds().add(cloud);
        assertNull(configuration.getCloudId());
        assertFalse(configuration.validCredentials());
    }

    @Test
    void theConfigurationsOwnCredentialsReadTheSecret() throws Exception {
        configuration.setProject("p1");
        configuration.setAuthType(SESSION_CREDENTIALS);
        // Reads the "db" secret with the configuration's own credentials, giving user "app" and
        // port 5432 as a Long.
        assertEquals(Map.of("user", "app", "port", 5432L), provider.readParameters(monitor, HostExample.dataSourceWithParameters("db", configuration)));
    }

    @Test
    void secretReadErrors() throws Exception {
        DataSourceDescriptor dataSource = HostExample.dataSourceWithParameters("db", configuration);
        // The project is checked first, before any secret is looked up.
        assertEquals("GCP project is empty", assertThrows(DBException.class, () -> provider.readParameters(monitor, dataSource)).getMessage());

        configuration.setProject("p1");
        DataSourceDescriptor missing = HostExample.dataSourceWithParameters("missing", configuration);
        // An unknown secret name fails, with the name in the message.
        assertEquals("Error reading secret missing from GCP Secret Manager", assertThrows(DBException.class, () -> provider.readParameters(monitor, missing)).getMessage());

        configuration.setCloudId("nope");
        // The first data source is reused and sees the project and cloud id set since, so this
        // time the failure comes from the cloud lookup.
        assertEquals("Gcp cloud nope not found", assertThrows(DBException.class, () -> provider.readParameters(monitor, dataSource)).getMessage());

        dataSource.setExternalParametersConfig(null);
        // Without external parameters, the read returns null instead of failing.
        assertNull(provider.readParameters(monitor, dataSource));
    }
}
