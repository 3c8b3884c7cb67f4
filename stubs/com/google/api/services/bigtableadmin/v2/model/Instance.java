// Stand-in for Google's Cloud Bigtable Admin API client (v2), which is not served here.
package com.google.api.services.bigtableadmin.v2.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Instance extends GenericJson {

    @Key
    private String name;
    @Key
    private String displayName;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
