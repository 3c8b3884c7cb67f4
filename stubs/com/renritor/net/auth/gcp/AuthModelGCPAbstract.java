// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp;

import java.util.Map;

import org.jkiss.dbeaver.model.access.DBAAuthModel;

public abstract class AuthModelGCPAbstract implements DBAAuthModel<AuthModelGCPCredentials> {

    private static final String PROP_AUTH_TYPE = "gcp.auth.type";
    private static final String PROP_PROJECT_ID = "gcp.project.id";

    /**
     * Writes the configured fields, auth type and project id, that are set.
     */
    public static void saveCredentialsToMap(AuthModelGCPCredentials credentials, Map<String, String> properties) {
        if (credentials.getAuthType() != null) {
            properties.put(PROP_AUTH_TYPE, credentials.getAuthType().name());
        }
        if (credentials.getProjectId() != null) {
            properties.put(PROP_PROJECT_ID, credentials.getProjectId());
        }
    }

    public static void loadCredentialsFromMap(AuthModelGCPCredentials credentials, Map<String, String> properties) {
        String authType = properties.get(PROP_AUTH_TYPE);
        credentials.setAuthType(authType == null ? null : GCPAuthType.valueOf(authType));
        credentials.setProjectId(properties.get(PROP_PROJECT_ID));
    }
}
