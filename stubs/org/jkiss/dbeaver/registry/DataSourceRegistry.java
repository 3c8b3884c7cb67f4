// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.registry;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.DBPDataSourceConfigurationStorage;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriver;

/**
 * The data sources of one project.
 */
public class DataSourceRegistry implements DBPDataSourceRegistry {

    private final DBPProject project;
    private final List<DBPDataSourceContainer> dataSources = new ArrayList<>();

    public DataSourceRegistry(DBPProject project) {
        this.project = project;
    }

    /**
     * This stub ignores the storage argument, while the host's registry passes it on to the new
     * descriptor.
     */
    @Override
    public DataSourceDescriptor createDataSource(DBPDataSourceConfigurationStorage storage, DBPDataSourceOrigin origin, String id, DBPDriver driver, DBPConnectionConfiguration configuration) {
        return new DataSourceDescriptor(project, origin, id, driver, configuration);
    }

    @Override
    public void addDataSource(DBPDataSourceContainer dataSource) {
        dataSources.add(dataSource);
    }

    public List<DBPDataSourceContainer> getDataSources() {
        return dataSources;
    }
}
