/*
 * Holds the settings of one GCP cloud entry and owns a single credentials object. For the default
 * configuration that object is forced to session credentials after load. Merging and equality both
 * work on the credentials' serialized property map rather than on the objects themselves.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.impl.AbstractCloudConfiguration;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.net.auth.gcp.AuthModelGCPAbstract;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.renritor.net.auth.gcp.GCPAuthType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class GCPCloudConfiguration extends AbstractCloudConfiguration {

    private final GCPCloudCredentials credentials;

    public GCPCloudConfiguration() {
        this.credentials = new GCPCloudCredentials();
    }

    @Override
    public void processPostLoadActions() {
        super.processPostLoadActions();
        if (isDefaultConfiguration()) {
            // For default GlobalConfig we force auth type to session credentials
            credentials.setAuthType(GCPAuthType.SESSION_CREDENTIALS);
        }
    }

    public String getGlobalCloudId() {
        return GCPCloudConstants.GLOBAL_GCP_CLOUD_ID;
    }

    @Override
    public AuthModelGCPCredentials getDefaultCredentials() {
        return credentials;
    }

    @Override
    public void mergeCloudSettings(CPCloudConfiguration configuration) {
        super.mergeCloudSettings(configuration);
        if (configuration instanceof GCPCloudConfiguration) {
            final GCPCloudConfiguration gcpConfiguration = (GCPCloudConfiguration) configuration;
            // Copies the other configuration's credentials by saving them to a map and loading
            // that map into this one, so the other's credentials object is never shared.
            AuthModelGCPAbstract.loadCredentialsFromMap(
                credentials,
                getCredentialsProperties(gcpConfiguration.credentials));
        }
    }

    public boolean isCloudSettingsEqual(CPCloudConfiguration configuration) {
        // Equal only when both are GCP configurations with the same id, name and credential
        // property maps; Objects.equals treats two null ids or names as equal.
        return configuration instanceof GCPCloudConfiguration && (
            Objects.equals(getCloudId(), ((GCPCloudConfiguration) configuration).getCloudId())
                && Objects.equals(getCloudName(), ((GCPCloudConfiguration) configuration).getCloudName())
                && Objects.equals(getCredentialsProperties(credentials), getCredentialsProperties(((GCPCloudConfiguration) configuration).credentials)));
    }

    private static Map<String, String> getCredentialsProperties(AuthModelGCPCredentials credentials) {
        // A LinkedHashMap keeps the saved properties in insertion order, though Map equality
        // ignores order anyway.
        Map<String, String> properties = new LinkedHashMap<>();
        AuthModelGCPAbstract.saveCredentialsToMap(credentials, properties);
        return properties;
    }
}
