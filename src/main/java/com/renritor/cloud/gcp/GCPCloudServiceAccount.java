/*
 * Service account typed to GCP credentials: createCredentials supplies a new, empty
 * AuthModelGCPCredentials, and both constructors pass straight through to the base class, with or
 * without an id.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.impl.AbstractCloudServiceAccount;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;

public class GCPCloudServiceAccount extends AbstractCloudServiceAccount<AuthModelGCPCredentials> {

    @Override
    protected AuthModelGCPCredentials createCredentials() {
        return new AuthModelGCPCredentials();
    }

    public GCPCloudServiceAccount() {
    }

    public GCPCloudServiceAccount(String id) {
        super(id);
    }

}
