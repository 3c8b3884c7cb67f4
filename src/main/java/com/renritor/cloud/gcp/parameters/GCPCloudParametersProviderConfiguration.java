/*
 * Parameters-provider settings for GCP that choose between explicit credentials and a configured
 * cloud. For the cloud option the auth type is derived rather than stored: getAuthType reports the
 * cloud option unless credentials are set with no cloud id, and setAuthType clears whichever side
 * the choice excludes. When no cloud id is set, getCloudId picks the only available cloud.
 */
package com.renritor.cloud.gcp.parameters;

import com.renritor.cloud.gcp.GCPCloudUtils;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.DBPCloudParametersConfiguration;
import com.renritor.net.auth.gcp.parameters.GCPParametersProviderConfiguration;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.utils.CommonUtils;

public class GCPCloudParametersProviderConfiguration extends GCPParametersProviderConfiguration implements DBPCloudParametersConfiguration {

    public static final String AUTH_TYPE_CLOUD = "Cloud Integration";

    private String cloudId;

    public GCPCloudParametersProviderConfiguration(String configId) {
        super(configId, null);
    }

    @Override
    @Property(order = 2, listProvider = GCPAuthTypeListProviderCloud.class, features = "large")
    public String getAuthType() {
        // Only explicit credentials with no cloud id report the inherited type; for example, no
        // credentials at all yields the cloud option.
        if (!CommonUtils.isNotEmpty(getCloudId()) && getCredentials() != null) {
            return super.getAuthType();
        }
        return AUTH_TYPE_CLOUD;
    }

    @Override
    public synchronized void setAuthType(String authType) {
        // Picking the cloud option drops the credentials. Any other option clears the cloud id
        // first, because setCloudId ignores calls once credentials exist.
        if (CommonUtils.equalObjects(authType, AUTH_TYPE_CLOUD)) {
            setCredentials(null);
        } else {
            setCloudId(null);
            super.setAuthType(authType);
        }
    }

    public static class GCPAuthTypeListProviderCloud extends GCPAuthTypeListProvider {

        @Override
        protected List<String> getAuthTypeTittles() {
            List<String> original = super.getAuthTypeTittles();
            original.add(AUTH_TYPE_CLOUD);
            return original;
        }
    }

    @Property(order = 3, hideExpr = "object.authType != '" + AUTH_TYPE_CLOUD + "'")
    public synchronized String getCloudId() {
        // While credentials are present the cloud id is hidden as null, so the two settings never
        // both appear set.
        if (getCredentials() != null) {
            return null;
        }
        if (CommonUtils.isEmpty(cloudId)) {
            try {
                List<? extends CPCloud<?,?>> allClouds = GCPCloudUtils.getGcpCloudProvider()
                    .getInstance()
                    .getAvailableClouds();
                // With exactly one available cloud its id is chosen; zero or several leave it
                // null, so the lookup repeats on the next call.
                cloudId = allClouds.size() == 1 ? allClouds.getFirst().getCloudId() : null;
                setCloudId(cloudId);
            } catch (DBException e) {
                setCloudId(null);
            }
        }
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        // Updates are dropped while credentials are set; the value is trimmed before it is stored.
        if (getCredentials() == null) {
            this.cloudId = CommonUtils.trim(cloudId);
        }
    }

    public boolean validCredentials() {
        // The configuration is valid only when exactly one of cloud id and credentials is present;
        // both or neither fail.
        if (CommonUtils.isNotEmpty(getCloudId()) && getCredentials() == null) {
            return true;
        } else if (CommonUtils.isEmpty(getCloudId()) && getCredentials() != null) {
            return true;
        } else {
            return false;
        }
    }
}
