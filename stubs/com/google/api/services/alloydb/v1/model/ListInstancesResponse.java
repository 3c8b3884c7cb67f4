// Stand-in for Google's AlloyDB API client (v1), which is not served here.
package com.google.api.services.alloydb.v1.model;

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
