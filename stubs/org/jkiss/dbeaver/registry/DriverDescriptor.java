// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.registry;

import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.connection.DBPDriver;

public class DriverDescriptor implements DBPDriver {

    private final String providerId;
    private final String id;
    private final String name;
    private final String defaultUser;
    private final String defaultDatabase;

    public DriverDescriptor(String providerId, String id, String name, String defaultUser, String defaultDatabase) {
        this.providerId = providerId;
        this.id = id;
        this.name = name;
        this.defaultUser = defaultUser;
        this.defaultDatabase = defaultDatabase;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Here the name is always prefixed by the provider id ("gcp.mysql / Cloud SQL for MySQL"); the
     * host's driver prefixes only its category, if it has one.
     */
    @Override
    public String getFullName() {
        return providerId + " / " + name;
    }

    /**
     * The stand-in host has no icons.
     */
    @Override
    public DBPImage getIcon() {
        return null;
    }

    @Override
    public String getDefaultUser() {
        return defaultUser;
    }

    @Override
    public String getDefaultDatabase() {
        return defaultDatabase;
    }
}
