// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

import org.jkiss.dbeaver.model.auth.SMSession;

public interface CPCloudSession<Z extends CPCloudZone> extends SMSession {

    CPCloud<Z, ?> getCloud();
}
