// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Where a data source came from; it finds the object that the data source was made of.
 */
public interface DBPDataSourceOrigin {

    DBPObject getObjectDetails(DBRProgressMonitor monitor, SMSessionContext sessionContext, DBPDataSourceContainer dataSource) throws DBException;
}
