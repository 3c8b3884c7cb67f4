// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.access;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Supplies the authorization parameters of a connection; true when it did.
 */
public interface DBACredentialsProvider {

    boolean provideAuthParameters(DBRProgressMonitor monitor, DBPDataSourceContainer dataSourceContainer, DBPConnectionConfiguration configuration) throws DBException;
}
