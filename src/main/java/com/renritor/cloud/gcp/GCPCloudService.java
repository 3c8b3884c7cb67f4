/*
 * Maps each supported GCP database service to four string keys: a short id, the service id, and
 * the data source provider id and driver id in the DBeaver registry. Lookups run both ways, from a
 * service to its registered driver and from a driver or short id back to the service. UNKNOWN
 * carries empty keys.
 */
package com.renritor.cloud.gcp;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPDriver;
import org.jkiss.dbeaver.registry.DataSourceProviderDescriptor;
import org.jkiss.dbeaver.registry.DataSourceProviderRegistry;

public enum GCPCloudService {

    /**
     * Columns are id, serviceId, providerId, driverId. The three Cloud SQL engines share serviceId
     * "sql" and differ by provider and driver.
     */
    SQL_POSTGRESQL  ("postgresql",  "sql",          "gcp.postgresql", "gcp-postgres-jdbc"),
    SQL_MYSQL       ("mysql",       "sql",          "gcp.mysql",      "gcp-mysql-jdbc"),
    SQL_SQLSERVER   ("sqlserver",   "sql",          "gcp.sqlserver",  "gcp-sqlserver-jdbc"),
    BIGQUERY        ("bigquery",    "gcp-bigquery", "bigquery.ee",    "google_bigquery_jdbc_pro"),
    BIGTABLE        ("bigtable",    "gcp-bigtable", "bigtable",       "bigtable"),
    SPANNER         ("spanner",     "gcp-spanner",  "google_spanner", "spanner_jdbc_official"),
    ALLOYDB         ("alloydb",     "alloy-db",     "alloy-db",       "postgres-alloydb-jdbc"),
    FIRESTORE       ("firestore",   "gcp-firestore","firestore",      "firestore"),
    UNKNOWN         ("unknown",   "",             "",               "");

    private final String id;
    private final String serviceId;
    private final String providerId;
    private final String driverId;

    GCPCloudService(String id, String serviceId, String providerId, String driverId) {
        this.id = id;
        this.serviceId = serviceId;
        this.providerId = providerId;
        this.driverId = driverId;
    }

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getDriverId() {
        return driverId;
    }

    public DBPDriver getInstanceDriver() throws DBException {
        // Resolves in two steps, provider then driver, and fails with a DBException naming the
        // missing id instead of returning null.
        DataSourceProviderDescriptor dsProvider = DataSourceProviderRegistry.getInstance().getDataSourceProvider(providerId);
        if (dsProvider == null) {
            throw new DBException("Datasource provider '" + providerId + "' not found");
        }
        DBPDriver driver = dsProvider.getDriver(driverId);
        if (driver == null) {
            throw new DBException("Driver '" + driverId + "' not found");
        }
        return driver;
    }

    public static GCPCloudService getServiceByDriver(DBPDriver driver) {
        for (GCPCloudService service : values()) {
            // Both the provider id and the driver id must match. The first constant in declaration
            // order wins, and null means the driver belongs to no listed service.
            if (service.providerId.equals(driver.getProviderId()) && service.driverId.equals(driver.getId())) {
                return service;
            }
        }
        return null;
    }
    
    public static GCPCloudService getServiceById(String id) {
        for (GCPCloudService service : values()) {
            // Matches the short id in the first column, not the service id; an unmatched or null
            // id returns null.
            if (service.getId().equals(id)) {
                return service;
            }
        }
        return null;
    }
}
