// Stand-in for Google's Cloud Spanner API client (v1), which is not served here with these members.
package com.google.api.services.spanner.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class ListInstancesResponse extends GenericJson {

    @Key
    private List<Instance> instances;

    public List<Instance> getInstances() {
        return instances;
    }
}
