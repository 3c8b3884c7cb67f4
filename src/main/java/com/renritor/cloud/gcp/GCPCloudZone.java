/*
 * Value object for a GCP region. Zone id, name, region and toString all return the same string,
 * and equality depends only on it. Instances come only from valueOf, since the constructor is
 * private.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.model.CPCloudZone;

import org.jkiss.utils.CommonUtils;

public class GCPCloudZone implements CPCloudZone {

    private final String region;

    private GCPCloudZone(String region) {
        this.region = region;
    }

    public static GCPCloudZone valueOf(String region) {
        return new GCPCloudZone(region);
    }

    public String getRegion() {
        return region;
    }

    public String getZoneId() {
        return region;
    }

    public String getName() {
        return region;
    }

    @Override
    public String toString() {
        return getZoneId();
    }

    @Override
    public boolean equals(Object obj) {
        // equalObjects compares null-safely, so two zones with null regions are equal.
        return obj instanceof GCPCloudZone && CommonUtils.equalObjects(((GCPCloudZone) obj).region, region);
    }

    @Override
    public int hashCode() {
        return region.hashCode();
    }
}
