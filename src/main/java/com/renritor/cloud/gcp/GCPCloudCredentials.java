/*
 * Subclasses simple GCP credentials only to re-annotate two getters for the property editor. The
 * auth type is listed first with its allowed values and tagged for the gcp auth context. The
 * project id is placed near the end.
 */
package com.renritor.cloud.gcp;

import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.renritor.net.auth.gcp.AuthModelGCPSimpleCredentials;
import com.renritor.net.auth.gcp.GCPAuthType;

import org.jkiss.dbeaver.model.auth.AuthProperty;
import org.jkiss.dbeaver.model.meta.Property;

/**
 * Cloud Credentials
 */
public class GCPCloudCredentials extends AuthModelGCPSimpleCredentials {

    @Override
    @Property(order = -1, listProvider = AuthModelGCPCredentials.GCPAuthTypeValidValuesProvider.class, features = "large")
    @AuthProperty(authContextType = "gcp")
    public GCPAuthType getAuthType() {
        return super.getAuthType();
    }

    @Override
    @Property(order = Integer.MAX_VALUE - 1)
    public String getProjectId() {
        return super.getProjectId();
    }
}
