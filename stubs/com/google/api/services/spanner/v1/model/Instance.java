// Stand-in for Google's Cloud Spanner API client (v1), which is not served here with these members.
package com.google.api.services.spanner.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class Instance extends GenericJson {

    @Key
    private String name;
    @Key
    private String displayName;
    @Key
    private String config;
    @Key
    private String state;
    @Key
    private List<String> endpointUris;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getConfig() {
        return config;
    }

    public String getState() {
        return state;
    }

    public List<String> getEndpointUris() {
        return endpointUris;
    }
}
