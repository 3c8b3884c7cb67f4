// Plain stand-in for the host tool's API.
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloudConfiguration;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;

/**
 * A cloud's settings: id, name and whether it is the host's default (global) configuration.
 */
public abstract class AbstractCloudConfiguration implements CPCloudConfiguration {

    private String cloudId;
    private String cloudName;
    private boolean defaultConfiguration;

    @Override
    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public boolean isDefaultConfiguration() {
        return defaultConfiguration;
    }

    public void setDefaultConfiguration(boolean defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }

    public abstract String getGlobalCloudId();

    public abstract DBAAuthCredentials getDefaultCredentials();

    /**
     * Called by the host once the configuration is loaded: the default configuration takes the
     * global cloud id.
     */
    public void processPostLoadActions() {
        if (defaultConfiguration) {
            cloudId = getGlobalCloudId();
        }
    }

    public void mergeCloudSettings(CPCloudConfiguration configuration) {
        cloudName = configuration.getCloudName();
    }
}
