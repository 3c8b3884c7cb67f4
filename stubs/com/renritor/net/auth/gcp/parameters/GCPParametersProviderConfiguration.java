// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp.parameters;

import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.renritor.net.auth.gcp.GCPAuthType;

import java.util.ArrayList;
import java.util.List;

/**
 * Where Secret Manager is read: the project and the credentials.
 */
public class GCPParametersProviderConfiguration {

    private String project;
    private AuthModelGCPCredentials credentials;

    public GCPParametersProviderConfiguration(String configId, AuthModelGCPCredentials credentials) {
        this.credentials = credentials;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public AuthModelGCPCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(AuthModelGCPCredentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The title of the credentials' auth type.
     */
    public String getAuthType() {
        return credentials == null || credentials.getAuthType() == null ? null : credentials.getAuthType().getTitle();
    }

    /**
     * Sets the auth type with that title, making credentials when there are none.
     */
    public void setAuthType(String authType) {
        for (GCPAuthType type : GCPAuthType.values()) {
            if (type.getTitle().equals(authType)) {
                if (credentials == null) {
                    credentials = new AuthModelGCPCredentials();
                }
                credentials.setAuthType(type);
            }
        }
    }

    public static class GCPAuthTypeListProvider {

        protected List<String> getAuthTypeTittles() {
            List<String> titles = new ArrayList<>();
            for (GCPAuthType type : GCPAuthType.values()) {
                titles.add(type.getTitle());
            }
            return titles;
        }
    }
}
