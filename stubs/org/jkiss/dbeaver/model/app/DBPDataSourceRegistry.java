// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.app;

import org.jkiss.dbeaver.model.DBPDataSourceConfigurationStorage;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriver;

public interface DBPDataSourceRegistry {

    /**
     * Makes a data source that is not listed yet.
     */
    DBPDataSourceContainer createDataSource(DBPDataSourceConfigurationStorage storage, DBPDataSourceOrigin origin, String id, DBPDriver driver, DBPConnectionConfiguration configuration);

    void addDataSource(DBPDataSourceContainer dataSource);
}
