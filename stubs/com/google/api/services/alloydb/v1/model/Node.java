// Stand-in for Google's AlloyDB API client (v1), which is not served here.
package com.google.api.services.alloydb.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Node extends GenericJson {

    @Key
    private String zoneId;

    public String getZoneId() {
        return zoneId;
    }
}
