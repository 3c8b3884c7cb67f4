/*
 * Static helpers for this package: one finds the GCP cloud provider descriptor in the registry,
 * the other finishes a Google API client builder.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.google.api.client.googleapis.services.AbstractGoogleClient;

import org.jkiss.dbeaver.utils.GeneralUtils;

public class GCPCloudUtils {

    public static CloudProviderDescriptor getGcpCloudProvider() {
        return CloudProviderRegistry.getInstance().getCloudProvider(GCPCloudConstants.GCP_CLOUD_PROVIDER_ID);
    }

    /**
     * Sets the product name as the application name before building. The unchecked cast lets the
     * caller's target type pick C; a mismatched type fails with ClassCastException at the
     * assignment.
     */
    public static <B extends AbstractGoogleClient.Builder, C extends AbstractGoogleClient> C buildClient(B builder) {
        builder.setApplicationName(GeneralUtils.getProductName());
        return (C) builder.build();
    }
}
