// Plain stand-in for the host tool's API: its GCP sign-in module.
// Signing in with Google is not rebuilt: the system property gcp.token stands for the signed-in
// user's token, and gcp.endpoint, when set, sends every request to that address instead of Google.
package com.renritor.net.auth.gcp;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.oauth2.Oauth2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.utils.GeneralUtils;
import org.jkiss.utils.CommonUtils;

/**
 * GCP credentials: how they sign in, the token they signed in with and the project.
 */
public class AuthModelGCPCredentials implements DBAAuthCredentials {

    private GCPAuthType authType;
    private String token;
    private String projectId;

    public GCPAuthType getAuthType() {
        return authType;
    }

    public void setAuthType(GCPAuthType authType) {
        this.authType = authType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Session credentials sign in: they take the token of the signed-in user.
     */
    public void resolveCredentials(DBRProgressMonitor monitor) throws DBException {
        if (authType == GCPAuthType.SESSION_CREDENTIALS) {
            String signedInToken = System.getProperty("gcp.token");
            if (CommonUtils.isEmpty(signedInToken)) {
                throw new DBException("Not signed in to Google Cloud");
            }
            token = signedInToken;
        }
    }

    /**
     * Signs session credentials in again; other credentials have nothing to refresh.
     */
    public boolean refreshSession(DBRProgressMonitor monitor) throws DBException {
        if (authType != GCPAuthType.SESSION_CREDENTIALS) {
            return false;
        }
        resolveCredentials(monitor);
        return true;
    }

    public void closeSession(DBRProgressMonitor monitor) {
        token = null;
    }

    /**
     * With gcp.endpoint set, a request to https://host/path goes to {endpoint}/host/path.
     */
    public HttpTransport getTransport() {
        String endpoint = System.getProperty("gcp.endpoint");
        if (CommonUtils.isEmpty(endpoint)) {
            return new NetHttpTransport();
        }
        return new NetHttpTransport.Builder()
            .setConnectionFactory(url -> (HttpURLConnection) URI.create(endpoint + "/" + url.getHost() + url.getFile()).toURL().openConnection())
            .build();
    }

    public JsonFactory getJsonFactory() {
        return GsonFactory.getDefaultInstance();
    }

    public HttpRequestInitializer getRequestInitializer(DBRProgressMonitor monitor) {
        return request -> {
            if (token != null) {
                request.getHeaders().setAuthorization("Bearer " + token);
            }
        };
    }

    /**
     * The signed-in account's email.
     */
    public String getUserIdentity(DBRProgressMonitor monitor) throws DBException {
        try {
            return new Oauth2.Builder(getTransport(), getJsonFactory(), getRequestInitializer(monitor))
                .setApplicationName(GeneralUtils.getProductName())
                .build()
                .userinfo().get().execute().getEmail();
        } catch (IOException e) {
            throw new DBException("Error reading the signed-in account", e);
        }
    }

    /**
     * Named as the list provider of the auth type property; the stand-in host has no property
     * editor that asks it for values.
     */
    public static class GCPAuthTypeValidValuesProvider {
    }
}
