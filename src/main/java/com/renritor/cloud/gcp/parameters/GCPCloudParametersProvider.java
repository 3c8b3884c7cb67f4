/*
 * Reads connection parameters for a data source from GCP Secret Manager, starting from the data
 * source's external-parameters config. Without a cloud id it falls back to the inherited
 * readSecret. Otherwise it finds the named GCP cloud, gets that cloud's session from the workspace
 * auth context and reads the secret with the session's credentials. A missing cloud, session or
 * project raises a DBException.
 */
package com.renritor.cloud.gcp.parameters;

import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPCloudUtils;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.model.DBPDataSourceContainerPro;
import com.renritor.model.datasource.parameters.DBPDatasourceExternalParameters;
import com.renritor.net.auth.gcp.GCPAuthUtils;
import com.renritor.net.auth.gcp.parameters.GCPParametersProvider;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.CommonUtils;

public class GCPCloudParametersProvider extends GCPParametersProvider {

    public Map<String, ?> readParameters(DBRProgressMonitor monitor, DBPDataSourceContainerPro dataSourceDescriptor) throws DBException {
        DBPDatasourceExternalParameters datasourceParametersConfig = dataSourceDescriptor.getExternalParametersConfig();
        // With no external parameters configured there is nothing to read, and null is returned
        // rather than an empty map.
        if (datasourceParametersConfig == null) {
            return null;
        }
        GCPCloudParametersProviderConfiguration gcpSmConfig = (GCPCloudParametersProviderConfiguration) getConfiguration(datasourceParametersConfig, GCPCloudParametersProviderConfiguration.class);
        // The cloud id is empty when credentials are set on the configuration, or when no single
        // cloud could be picked; either way the inherited readSecret handles the read.
        if (CommonUtils.isEmpty(gcpSmConfig.getCloudId())) {
            return readSecret(gcpSmConfig, datasourceParametersConfig);
        }
        CloudProviderDescriptor gcpCloudProvider = GCPCloudUtils.getGcpCloudProvider();
        CPCloud<?, ? extends CPCloudSession<?>> gcpCloud = CPCloudUtils.findCloudInProvider(gcpCloudProvider, gcpSmConfig.getCloudId());
        if (gcpCloud == null) {
            throw new DBException("Gcp cloud " + gcpSmConfig.getCloudId() + " not found");
        }
        SMSessionContext authContext = dataSourceDescriptor.getProject().getWorkspace().getAuthContext();
        // The session is looked up per cloud space, and a null result is treated as an error
        // rather than a fallback.
        SMSession gcpSession = authContext.getSpaceSession(monitor, gcpCloud, true);
        if (gcpSession == null) {
            throw new DBException("Gcp session not found");
        }
        if (CommonUtils.isEmpty(gcpSmConfig.getProject())) {
            throw new DBException("GCP project is empty");
        }
        // Only a GCPCloudSession supplies the credentials used here; any other session type falls
        // through to return null.
        if (gcpSession instanceof GCPCloudSession cloudSession) {
            // Any failure from the secret read is wrapped together with the secret name, so the
            // caller can see which secret failed.
            try {
                return GCPAuthUtils.readSecret(
                    gcpSmConfig.getProject(),
                    datasourceParametersConfig.getSecretName(),
                    cloudSession.getCredentials()
                );
            } catch (Exception e) {
                throw new DBException("Error reading secret " + datasourceParametersConfig.getSecretName() + " from GCP Secret Manager", e);
            }
        }
        return null;
    }

    @Override
    public GCPCloudParametersProviderConfiguration createDefaultConfiguration() {
        return new GCPCloudParametersProviderConfiguration("");
    }
}
