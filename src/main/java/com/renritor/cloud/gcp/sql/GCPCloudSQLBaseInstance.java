/*
 * Common base for Cloud SQL instance nodes. It marks the driver as needing authentication and
 * renders the node by its GCP resource identifier. It also lets subclasses fill in the shared IAM
 * auth settings for a detected engine family.
 */
package com.renritor.cloud.gcp.sql;

import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPDatabaseEngine;
import com.renritor.cloud.gcp.GCPProject;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.runtime.net.DefaultCallbackHandler;

public abstract class GCPCloudSQLBaseInstance extends GCPCloudAbstractInstance {

    protected GCPCloudSQLBaseInstance(GCPCloudSession session, GCPProject project) {
        super(session, project);
    }

    @Override
    protected boolean isDriverNeedsAuthentication() {
        return true;
    }

    protected void setDefaultDataSourceConfiguration(GCPDatabaseEngine instanceFamily, DBPConnectionConfiguration configuration) throws DBException {
        // PostgreSQL, MySQL and SQL Server share the same IAM auth model, and PostgreSQL also gets
        // an SSL password callback handler class by name. Any other engine is rejected with a
        // DBException.
        switch (instanceFamily) {
            case POSTGRES:
                configuration.setAuthModelId("gcp_sql_iam");
                configuration.setProperty("sslpasswordcallback", DefaultCallbackHandler.class.getName());
                break;
            case MYSQL:
                configuration.setAuthModelId("gcp_sql_iam");
                break;
            case SQLSERVER:
                configuration.setAuthModelId("gcp_sql_iam");
                break;
            default:
                throw new DBException("SQL engine '" + instanceFamily + "' not supported");
        }
    }

    @Override
    public String toString() {
        return getGcpResourceARN();
    }

}
