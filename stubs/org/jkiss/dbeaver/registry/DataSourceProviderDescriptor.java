// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jkiss.dbeaver.model.connection.DBPDriver;

public class DataSourceProviderDescriptor {

    private final Map<String, DBPDriver> drivers = new LinkedHashMap<>();

    void addDriver(DBPDriver driver) {
        drivers.put(driver.getId(), driver);
    }

    public DBPDriver getDriver(String id) {
        return drivers.get(id);
    }
}
