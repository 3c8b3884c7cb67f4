/*
 * Binds the GCP cloud type to its configuration and service-account classes for the shared base
 * provider, which asks these three methods for the provider id and the concrete types to use.
 */
package com.renritor.cloud.gcp.config;

import com.renritor.cloud.gcp.GCPCloudConfiguration;
import com.renritor.cloud.gcp.GCPCloudConstants;
import com.renritor.cloud.gcp.GCPCloudServiceAccount;
import com.renritor.cloud.model.CPCloudServiceAccount;
import com.renritor.cloud.registry.BaseCloudConfigurationProvider;

public class GcpLocalConfigurationProvider extends BaseCloudConfigurationProvider<GCPCloudConfiguration> {

    protected String getCloudTypeId() {
        return GCPCloudConstants.GCP_CLOUD_PROVIDER_ID;
    }

    public Class<GCPCloudConfiguration> getCloudConfigurationClass() {
        return GCPCloudConfiguration.class;
    }

    public Class<? extends CPCloudServiceAccount> getCloudServiceAccountClass() {
        return GCPCloudServiceAccount.class;
    }
}
