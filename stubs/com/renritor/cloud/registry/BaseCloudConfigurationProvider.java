// Plain stand-in for the host tool's API.
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudServiceAccount;

/**
 * Names the classes of a cloud type's configurations and service accounts; the host creates them
 * from these.
 */
public abstract class BaseCloudConfigurationProvider<T extends CPCloudConfiguration> {

    public abstract Class<T> getCloudConfigurationClass();

    public abstract Class<? extends CPCloudServiceAccount> getCloudServiceAccountClass();
}
