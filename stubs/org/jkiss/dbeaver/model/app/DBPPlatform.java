// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.model.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The running application, its workspace and the services that the host registered.
 */
public class DBPPlatform {

    private final DBPApplication application;
    private final DBPWorkspace workspace;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public DBPPlatform(DBPApplication application, DBPWorkspace workspace) {
        this.application = application;
        this.workspace = workspace;
    }

    public DBPApplication getApplication() {
        return application;
    }

    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
