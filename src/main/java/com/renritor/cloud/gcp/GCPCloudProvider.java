/*
 * Plugs GCP into the cloud provider framework. It reports the GCP provider id, turns GCP
 * configurations into GCPCloud objects, and builds data source origins bound to the registered GCP
 * provider descriptor.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.impl.AbstractCloudProvider;
import com.renritor.cloud.model.CPCloudConfiguration;

import java.util.Map;

import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

public class GCPCloudProvider extends AbstractCloudProvider<GCPCloud> {
    public String getCloudProviderId() {
        return GCPCloudConstants.GCP_CLOUD_PROVIDER_ID;
    }

    public static GCPCloudProvider getInstance() {
        // Looks the descriptor up in the registry on every call; the cast assumes the registered
        // instance is this class.
        return (GCPCloudProvider) GCPCloudUtils.getGcpCloudProvider().getInstance();
    }

    public DBPDataSourceOrigin createDataSourceOrigin(Map<String, Object> dsConfiguration, DBPExternalConfiguration externalConfiguration) {
        return new GCPCloudDataSourceOrigin(GCPCloudUtils.getGcpCloudProvider(), dsConfiguration, externalConfiguration);
    }

    public GCPCloud createCloudInstance(GCPCloudConfiguration configuration) {
        return new GCPCloud(this, configuration);
    }

    @Override
    public GCPCloud createCloudFromConfiguration(CPCloudConfiguration configuration) {
        if (configuration instanceof GCPCloudConfiguration) {
            return new GCPCloud(this, (GCPCloudConfiguration) configuration);
        }
        // Any configuration that is not a GCPCloudConfiguration yields null, so callers must check
        // the result.
        return null;
    }
}
