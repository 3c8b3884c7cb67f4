// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.registry;

import com.renritor.model.DBPDataSourceContainerPro;
import com.renritor.model.datasource.parameters.DBPDatasourceExternalParameters;

import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.connection.DBPDriver;

public class DataSourceDescriptor implements DBPDataSourceContainerPro {

    private final DBPProject project;
    private final DBPDataSourceOrigin origin;
    private final String id;
    private final DBPDriver driver;
    private final DBPConnectionConfiguration connectionConfiguration;
    private String name;
    private boolean hidden;
    private boolean savePassword;
    private DBPDatasourceExternalParameters externalParametersConfig;

    public DataSourceDescriptor(DBPProject project, DBPDataSourceOrigin origin, String id, DBPDriver driver, DBPConnectionConfiguration connectionConfiguration) {
        this.project = project;
        this.origin = origin;
        this.id = id;
        this.driver = driver;
        this.connectionConfiguration = connectionConfiguration;
    }

    @Override
    public DBPProject getProject() {
        return project;
    }

    public DBPDataSourceOrigin getOrigin() {
        return origin;
    }

    public String getId() {
        return id;
    }

    @Override
    public DBPDriver getDriver() {
        return driver;
    }

    public DBPConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    @Override
    public DBPDatasourceExternalParameters getExternalParametersConfig() {
        return externalParametersConfig;
    }

    public void setExternalParametersConfig(DBPDatasourceExternalParameters externalParametersConfig) {
        this.externalParametersConfig = externalParametersConfig;
    }
}
