/*
 * Presents one GCP cloud as a non-default, non-virtual data source storage whose ids are read from
 * the cloud id on each call.
 */
package com.renritor.cloud.gcp;

import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.DBPDataSourceConfigurationStorage;

public class GCPCloudDataSourceStorage implements DBPDataSourceConfigurationStorage {

    private final GCPCloud cloud;

    public GCPCloudDataSourceStorage(GCPCloud cloud) {
        this.cloud = cloud;
    }

    @Nullable
    public String getStorageId() {
        return cloud.getCloudId();
    }

    public boolean isValid() {
        return true;
    }

    public boolean isDefault() {
        return false;
    }

    public boolean isVirtual() {
        return false;
    }

    @Nullable
    public String getStorageSubId() {
        // For example, cloud id GCP gives sub id -GCP.
        return "-" + cloud.getCloudId();
    }
}
