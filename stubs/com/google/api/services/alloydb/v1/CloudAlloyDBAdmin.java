// Stand-in for Google's AlloyDB API client (v1), which is not served here.
package com.google.api.services.alloydb.v1;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.alloydb.v1.model.Instance;
import com.google.api.services.alloydb.v1.model.ListInstancesResponse;

import gcpstub.RestGet;

public class CloudAlloyDBAdmin extends AbstractGoogleJsonClient {

    public static final String DEFAULT_ROOT_URL = "https://alloydb.googleapis.com/";

    CloudAlloyDBAdmin(Builder builder) {
        super(builder);
    }

    public Projects projects() {
        return new Projects();
    }

    public class Projects {

        public Locations locations() {
            return new Locations();
        }
    }

    public class Locations {

        public Clusters clusters() {
            return new Clusters();
        }
    }

    public class Clusters {

        public Instances instances() {
            return new Instances();
        }
    }

    public class Instances {

        /**
         * Unlike the library's list request, this stub does not check that parent has the
         * projects/…/locations/…/clusters/… form; the library rejects a mismatch unless pattern
         * checks are suppressed.
         */
        public RestGet<ListInstancesResponse> list(String parent) {
            return new RestGet<>(CloudAlloyDBAdmin.this, "v1/{+name}/instances", parent, ListInstancesResponse.class);
        }

        public RestGet<Instance> get(String name) {
            return new RestGet<>(CloudAlloyDBAdmin.this, "v1/{+name}", name, Instance.class);
        }
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, "", httpRequestInitializer, false);
        }

        @Override
        public CloudAlloyDBAdmin build() {
            return new CloudAlloyDBAdmin(this);
        }
    }
}
