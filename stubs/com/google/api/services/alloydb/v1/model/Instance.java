// Stand-in for Google's AlloyDB API client (v1), which is not served here.
package com.google.api.services.alloydb.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Declares fewer fields than the library's Instance; GenericJson still keeps any other response
 * keys as unknown keys.
 */
public final class Instance extends GenericJson {

    @Key
    private String name;
    @Key
    private String state;
    @Key
    private String instanceType;
    @Key
    private String createTime;
    @Key
    private String updateTime;
    @Key
    private String availabilityType;
    @Key
    private String ipAddress;
    @Key
    private String gceZone;
    @Key
    private Node writableNode;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAvailabilityType() {
        return availabilityType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getGceZone() {
        return gceZone;
    }

    public Node getWritableNode() {
        return writableNode;
    }
}
