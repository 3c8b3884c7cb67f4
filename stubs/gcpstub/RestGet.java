// Part of the stand-ins for Google's Spanner, Bigtable Admin and AlloyDB client libraries, which
// are not served here: the GET request that each of their calls sends.
package gcpstub;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

/**
 * GET {rootUrl}{uriTemplate}, with the resource name expanded into "{+name}" as Google's clients
 * do (slashes kept).
 */
public class RestGet<T> extends AbstractGoogleJsonClientRequest<T> {

    @Key
    private String name;

    public RestGet(AbstractGoogleJsonClient client, String uriTemplate, String name, Class<T> responseClass) {
        super(client, "GET", uriTemplate, null, responseClass);
        this.name = name;
    }
}
