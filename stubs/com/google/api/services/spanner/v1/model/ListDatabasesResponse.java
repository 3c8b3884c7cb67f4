// Stand-in for Google's Cloud Spanner API client (v1), which is not served here with these members.
package com.google.api.services.spanner.v1.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class ListDatabasesResponse extends GenericJson {

    @Key
    private List<Database> databases;

    public List<Database> getDatabases() {
        return databases;
    }
}
