/*
 * Maps each supported Cloud SQL engine to a lowercase id prefix and its cloud service, so a
 * database version string can be matched to an engine by prefix.
 */
package com.renritor.cloud.gcp;

public enum GCPDatabaseEngine {

    POSTGRES("postgres", GCPCloudService.SQL_POSTGRESQL),
    MYSQL("mysql", GCPCloudService.SQL_MYSQL),
    SQLSERVER("sqlserver", GCPCloudService.SQL_SQLSERVER);

    private final String id;
    private final GCPCloudService cloudService;

    GCPDatabaseEngine(String id, GCPCloudService cloudService) {
        this.id = id;
        this.cloudService = cloudService;
    }

    public String getId() {
        return id;
    }

    public GCPCloudService getCloudService() {
        return cloudService;
    }

    /**
     * Lowercases before testing the prefix, so "POSTGRES_15" matches POSTGRES; a null version
     * throws.
     */
    public boolean matchesDatabaseVersion(String databaseVersion) {
        return databaseVersion.toLowerCase().startsWith(id);
    }
}
