// Plain stand-in for the host tool's API.
package com.renritor.model.datasource.parameters;

/**
 * A data source's external parameters: the secret that holds them and the configuration of the
 * parameters provider that reads it.
 */
public class DBPDatasourceExternalParameters {

    private final String secretName;
    private final Object configuration;

    public DBPDatasourceExternalParameters(String secretName, Object configuration) {
        this.secretName = secretName;
        this.configuration = configuration;
    }

    public String getSecretName() {
        return secretName;
    }

    public Object getConfiguration() {
        return configuration;
    }
}
