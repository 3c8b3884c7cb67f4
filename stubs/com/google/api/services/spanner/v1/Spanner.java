// Stand-in for Google's Cloud Spanner API client (v1), which is not served here with these members.
package com.google.api.services.spanner.v1;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.spanner.v1.model.Instance;
import com.google.api.services.spanner.v1.model.ListDatabasesResponse;
import com.google.api.services.spanner.v1.model.ListInstancesResponse;

import gcpstub.RestGet;

public class Spanner extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://spanner.googleapis.com/";

    Spanner(Builder builder) {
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
         * These requests skip the library's check that parent or name has the projects/… form each
         * method expects; the library rejects a mismatch unless pattern checks are suppressed.
         */
        public RestGet<ListInstancesResponse> list(String parent) {
            return new RestGet<>(Spanner.this, "v1/{+name}/instances", parent, ListInstancesResponse.class);
        }

        public RestGet<Instance> get(String name) {
            return new RestGet<>(Spanner.this, "v1/{+name}", name, Instance.class);
        }

        public Databases databases() {
            return new Databases();
        }
    }

    public class Databases {

        public RestGet<ListDatabasesResponse> list(String parent) {
            return new RestGet<>(Spanner.this, "v1/{+name}/databases", parent, ListDatabasesResponse.class);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, "", httpRequestInitializer, false);
        }

        @Override
        public Spanner build() {
            return new Spanner(this);
        }
    }
}
