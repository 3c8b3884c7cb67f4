// Plain stand-in for the host tool's API.
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloudServiceAccount;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;

/**
 * A service account; its credentials are created once, on first use.
 */
public abstract class AbstractCloudServiceAccount<CR extends DBAAuthCredentials> implements CPCloudServiceAccount {

    private String id;
    private CR credentials;

    protected AbstractCloudServiceAccount() {
    }

    protected AbstractCloudServiceAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public synchronized CR getCredentials() {
        if (credentials == null) {
            credentials = createCredentials();
        }
        return credentials;
    }

    protected abstract CR createCredentials();
}
