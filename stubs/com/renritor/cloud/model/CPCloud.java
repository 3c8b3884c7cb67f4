// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * A configured cloud; it is the auth space of its sessions.
 */
public interface CPCloud<Z extends CPCloudZone, S extends CPCloudSession<?>> extends SMAuthSpace {

    String getCloudId();

    Z[] getAllZones();

    CPCloudExplorer<Z> createExplorer(DBRProgressMonitor monitor, S session) throws DBException;
}
