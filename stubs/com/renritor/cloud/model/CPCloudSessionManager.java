// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

public interface CPCloudSessionManager<S extends CPCloudSession<Z>, Z extends CPCloudZone> {

    /**
     * The session already open for this cloud, or null.
     */
    S getActiveSession();
}
