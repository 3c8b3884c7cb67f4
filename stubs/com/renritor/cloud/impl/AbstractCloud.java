// Plain stand-in for the host tool's API.
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudZone;

/**
 * A cloud created by its provider from a configuration; its id is the configuration's.
 */
public abstract class AbstractCloud<P extends AbstractCloudProvider<?>, C extends AbstractCloudConfiguration, Z extends CPCloudZone, S extends CPCloudSession<Z>>
    implements CPCloud<Z, S> {

    private final P provider;
    private final C configuration;

    protected AbstractCloud(P provider, C configuration) {
        this.provider = provider;
        this.configuration = configuration;
    }

    public P getProvider() {
        return provider;
    }

    public C getCloudConfiguration() {
        return configuration;
    }

    @Override
    public String getCloudId() {
        return configuration.getCloudId();
    }
}
