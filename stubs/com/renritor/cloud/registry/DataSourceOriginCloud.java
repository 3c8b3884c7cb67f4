// Plain stand-in for the host tool's API.
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.model.CPCloudZone;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.utils.CommonUtils;

/**
 * The origin of a data source made from a cloud instance: the provider and the configuration map
 * saved with the data source, which names the cloud ("cloud-id") and its zone ("cloud-zone-id").
 */
public abstract class DataSourceOriginCloud<C extends CPCloud<?, ?>, Z extends CPCloudZone> implements DBPDataSourceOrigin {

    private final CloudProviderDescriptor cloudProvider;
    private final Map<String, Object> configuration;

    protected DataSourceOriginCloud(CloudProviderDescriptor cloudProvider, Map<String, Object> configuration, DBPExternalConfiguration externalConfiguration) {
        this.cloudProvider = cloudProvider;
        this.configuration = configuration;
    }

    public Map<String, Object> getDataSourceConfiguration() {
        return configuration;
    }

    /**
     * The provider's available cloud with the saved id, or null.
     */
    @SuppressWarnings("unchecked")
    public C getCloud() throws DBException {
        return (C) CPCloudUtils.findCloudInProvider(cloudProvider, CommonUtils.toString(configuration.get("cloud-id")));
    }

    /**
     * The cloud's zone with the saved id, or null.
     */
    @SuppressWarnings("unchecked")
    public Z getZone() throws DBException {
        C cloud = getCloud();
        if (cloud != null) {
            for (CPCloudZone zone : cloud.getAllZones()) {
                if (zone.getZoneId().equals(configuration.get("cloud-zone-id"))) {
                    return (Z) zone;
                }
            }
        }
        return null;
    }
}
