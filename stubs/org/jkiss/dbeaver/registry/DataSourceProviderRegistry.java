// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver.registry;

import com.renritor.net.auth.gcp.AuthModelGCP;

import java.util.HashMap;
import java.util.Map;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.access.DBAAuthModel;

/**
 * The host's data source providers with their drivers, and its auth models by id: here the GCP
 * ones alone.
 */
public class DataSourceProviderRegistry {

    private static final String[][] DRIVERS = {
        // provider id, driver id, name, default user, default database
        {"gcp.postgresql", "gcp-postgres-jdbc", "Cloud SQL for PostgreSQL", "postgres", "postgres"},
        {"gcp.mysql", "gcp-mysql-jdbc", "Cloud SQL for MySQL", "root", ""},
        {"gcp.sqlserver", "gcp-sqlserver-jdbc", "Cloud SQL for SQL Server", "sqlserver", "master"},
        {"bigquery.ee", "google_bigquery_jdbc_pro", "Google BigQuery", null, null},
        {"bigtable", "bigtable", "Google Bigtable", null, null},
        {"google_spanner", "spanner_jdbc_official", "Google Cloud Spanner", null, null},
        {"alloy-db", "postgres-alloydb-jdbc", "AlloyDB for PostgreSQL", "postgres", "postgres"},
        {"firestore", "firestore", "Google Firestore", null, null},
    };
    private static final String[] GCP_AUTH_MODELS = {
        "gcp_sql_iam", "gcp_cloud_iam_firestore", "gcp_cloud_iam_bigquery", "gcp_cloud_iam_bigtable",
        "gcp_cloud_iam_spanner", "gcp_cloud_iam_alloydb"
    };
    private static final DataSourceProviderRegistry INSTANCE = new DataSourceProviderRegistry();

    private final Map<String, DataSourceProviderDescriptor> providers = new HashMap<>();
    private final Map<String, DBAAuthModel<? extends DBAAuthCredentials>> authModels = new HashMap<>();

    /**
     * All providers, drivers and auth models in this stub come from the two fixed tables above, so
     * any other id gives null, whereas the host's registry loads them from its installed plugins.
     */
    private DataSourceProviderRegistry() {
        for (String[] driver : DRIVERS) {
            providers.computeIfAbsent(driver[0], id -> new DataSourceProviderDescriptor())
                .addDriver(new DriverDescriptor(driver[0], driver[1], driver[2], driver[3], driver[4]));
        }
        for (String authModelId : GCP_AUTH_MODELS) {
            authModels.put(authModelId, new AuthModelGCP());
        }
    }

    public static DataSourceProviderRegistry getInstance() {
        return INSTANCE;
    }

    public DataSourceProviderDescriptor getDataSourceProvider(String id) {
        return providers.get(id);
    }

    public DBAAuthModel<? extends DBAAuthCredentials> getAuthModel(String id) {
        return authModels.get(id);
    }
}
