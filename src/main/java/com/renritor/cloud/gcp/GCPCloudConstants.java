/*
 * String keys and fixed values shared by the GCP cloud code: cloud id and name, service ids,
 * credential property names, the provider id, the OAuth scope and the active project state.
 */
package com.renritor.cloud.gcp;

public class GCPCloudConstants {
    /**
     * getGlobalCloudId in GCPCloudConfiguration returns this value.
     */
    public static final String GLOBAL_GCP_CLOUD_ID = "GCP";
    public static final String GLOBAL_GCP_CLOUD_NAME = "GCP";

    public static final String AUTH_PARAM_ARN_NAME = "gcp-arn";

    public static final String AUTH_PARAM_CREDENTIALS_NAME = "gcp-credentials";

    public static final String SERVICE_ID_SQL = "sql";
    public static final String SERVICE_ID_BIGQUERY = "gcp-bigquery";
    public static final String SERVICE_ID_BIGTABLE = "gcp-bigtable";
    public static final String SERVICE_ID_SPANNER = "gcp-spanner";
    public static final String SERVICE_ID_FIRESTORE = "gcp-firestore";
    public static final String SERVICE_ID_ALLOYDB = "alloy-db";

    public static final String CRED_ACCESS_KEY = "access-key";
    public static final String CRED_SECRET_KEY = "secret-key";
    public static final String CRED_ACCESS_TOKEN = "access-token";
    public static final String CRED_SESSION_TOKEN = "session-token";
    public static final String CRED_CLOUD_ID = "gcp-cloud-id";

    public static final String GCP_CLOUD_PROVIDER_ID = "gcp";

    /**
     * OAuth scope granting access across Google Cloud Platform APIs.
     */
    public static final String GCP_SCOPE = "https://www.googleapis.com/auth/cloud-platform";

    /**
     * Lifecycle state string that Resource Manager reports for projects in use.
     */
    public static final String PROJECT_STATE_ACTIVE = "ACTIVE";
}
