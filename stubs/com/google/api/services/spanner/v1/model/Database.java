// Stand-in for Google's Cloud Spanner API client (v1), which is not served here with these members.
package com.google.api.services.spanner.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Database extends GenericJson {

    @Key
    private String name;

    public String getName() {
        return name;
    }
}
