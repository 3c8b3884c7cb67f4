// Plain stand-in for the host tool's API.
package com.renritor.model;

import com.renritor.model.datasource.parameters.DBPDatasourceExternalParameters;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

public interface DBPDataSourceContainerPro extends DBPDataSourceContainer {

    DBPDatasourceExternalParameters getExternalParametersConfig();
}
