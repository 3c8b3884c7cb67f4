// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

import com.renritor.cloud.registry.CloudProviderDescriptor;

import org.jkiss.dbeaver.DBException;

public class CPCloudUtils {

    /**
     * The provider's available cloud with that id, or null.
     */
    public static CPCloud<?, ? extends CPCloudSession<?>> findCloudInProvider(CloudProviderDescriptor provider, String cloudId) throws DBException {
        for (CPCloud<?, ?> cloud : provider.getInstance().getAvailableClouds()) {
            if (cloud.getCloudId().equals(cloudId)) {
                return cloud;
            }
        }
        return null;
    }
}
