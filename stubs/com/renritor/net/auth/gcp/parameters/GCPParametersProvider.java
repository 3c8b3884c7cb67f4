// Plain stand-in for the host tool's API: its GCP sign-in module.
package com.renritor.net.auth.gcp.parameters;

import com.renritor.model.datasource.parameters.DBPDatasourceExternalParameters;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.renritor.net.auth.gcp.GCPAuthUtils;

import java.io.IOException;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * Reads a data source's connection parameters from GCP Secret Manager.
 */
public abstract class GCPParametersProvider {

    public abstract GCPParametersProviderConfiguration createDefaultConfiguration();

    /**
     * The configuration that the external parameters hold when it is of that type, else a new
     * default one.
     */
    public GCPParametersProviderConfiguration getConfiguration(DBPDatasourceExternalParameters parameters, Class<? extends GCPParametersProviderConfiguration> type) {
        Object configuration = parameters.getConfiguration();
        return type.isInstance(configuration) ? type.cast(configuration) : createDefaultConfiguration();
    }

    /**
     * Reads the parameters' secret with the configuration's project and credentials, signing them
     * in first.
     */
    public Map<String, ?> readSecret(GCPParametersProviderConfiguration configuration, DBPDatasourceExternalParameters parameters) throws DBException {
        AuthModelGCPCredentials credentials = configuration.getCredentials();
        if (credentials == null) {
            throw new DBException("GCP credentials are not set");
        }
        credentials.resolveCredentials(new VoidProgressMonitor());
        try {
            return GCPAuthUtils.readSecret(configuration.getProject(), parameters.getSecretName(), credentials);
        } catch (IOException e) {
            throw new DBException("Error reading secret " + parameters.getSecretName() + " from GCP Secret Manager", e);
        }
    }
}
