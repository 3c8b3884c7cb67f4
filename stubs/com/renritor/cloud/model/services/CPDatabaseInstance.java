// Plain stand-in for the host tool's API.
package com.renritor.cloud.model.services;

import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudZone;

import org.jkiss.dbeaver.model.DBPObject;

public interface CPDatabaseInstance extends DBPObject {

    CPCloudSession<?> getCloudSession();

    CPCloudZone getZone();

    CPDatabaseFolder getFolder();
}
