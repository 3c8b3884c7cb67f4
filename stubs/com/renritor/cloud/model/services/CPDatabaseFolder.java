// Plain stand-in for the host tool's API.
package com.renritor.cloud.model.services;

import org.jkiss.dbeaver.model.DBPObject;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPDatabaseFolder extends DBPObject {

    String getFolderId();

    String getFolderName();

    CPDatabaseFolder getParentFolder();

    boolean hasChildFolders();

    CPDatabaseFolder[] getChildFolders(DBRProgressMonitor monitor) throws DBCException;
}
