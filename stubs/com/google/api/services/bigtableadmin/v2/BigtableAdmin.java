// Stand-in for Google's Cloud Bigtable Admin API client (v2), which is not served here.
package com.google.api.services.bigtableadmin.v2;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.bigtableadmin.v2.model.ListInstancesResponse;

import gcpstub.RestGet;

public class BigtableAdmin extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://bigtableadmin.googleapis.com/";

    BigtableAdmin(Builder builder) {
        super(builder);
    }

    public Projects projects() {
        return new Projects();
    }

    public class Projects {

        public Instances instances() {
            return new Instances();
        }
    }

    public class Instances {

        /**
         * Unlike the library, parent is not checked against the projects/{project} form here; the
         * library's list request rejects a mismatch unless pattern checks are suppressed.
         */
        public RestGet<ListInstancesResponse> list(String parent) {
            return new RestGet<>(BigtableAdmin.this, "v2/{+name}/instances", parent, ListInstancesResponse.class);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, "", httpRequestInitializer, false);
        }

        @Override
        public BigtableAdmin build() {
            return new BigtableAdmin(this);
        }
    }
}
