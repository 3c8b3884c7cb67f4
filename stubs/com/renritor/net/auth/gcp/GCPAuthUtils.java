// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp;

import com.google.api.services.secretmanager.v1.SecretManager;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.utils.GeneralUtils;

public class GCPAuthUtils {

    /**
     * The latest version of the secret, a JSON object of parameters, read from Secret Manager.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> readSecret(String project, String secretName, AuthModelGCPCredentials credentials) throws IOException {
        SecretManager secretManager = new SecretManager.Builder(
            credentials.getTransport(),
            credentials.getJsonFactory(),
            credentials.getRequestInitializer(new VoidProgressMonitor()))
            .setApplicationName(GeneralUtils.getProductName())
            .build();
        byte[] payload = secretManager.projects().secrets().versions()
            .access("projects/" + project + "/secrets/" + secretName + "/versions/latest")
            .execute()
            .getPayload()
            .decodeData();
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(new String(payload, StandardCharsets.UTF_8), Map.class);
    }

    /**
     * Takes the token from the main session's Google sign-in data.
     */
    public static void updateCredentialsFromSessionData(Map<String, Object> sessionData, AuthModelGCPCredentials credentials) {
        credentials.setToken((String) sessionData.get("access_token"));
    }
}
