// Plain stand-in for the host tool's API.
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;

/**
 * A cloud provider; the host adds each cloud it creates from its configurations to the available
 * clouds.
 */
public abstract class AbstractCloudProvider<C extends CPCloud<?, ?>> {

    private final List<C> availableClouds = new ArrayList<>();

    public abstract String getCloudProviderId();

    public abstract C createCloudFromConfiguration(CPCloudConfiguration configuration);

    public List<C> getAvailableClouds() throws DBException {
        return availableClouds;
    }
}
