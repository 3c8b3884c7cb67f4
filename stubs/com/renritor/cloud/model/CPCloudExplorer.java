// Plain stand-in for the host tool's API.
package com.renritor.cloud.model;

import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.model.services.CPDatabaseInstance;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Browses the folders of a cloud and the database instances of its services.
 */
public interface CPCloudExplorer<Z extends CPCloudZone> {

    CPCloud<Z, ?> getCloud();

    CPDatabaseFolder[] getRootFolders(DBRProgressMonitor monitor) throws DBException;

    CPDatabaseInstance[] getDatabaseInstances(DBRProgressMonitor monitor, String serviceID, CPDatabaseFolder category) throws DBException;

    CPDatabaseInstance getDatabaseInstance(DBRProgressMonitor monitor, String serviceID, CPDatabaseFolder category, Z zone, String instanceId) throws DBException;
}
