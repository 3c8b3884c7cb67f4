/*
 * Holds the IAM credentials that every GCP API client in this package is built from. Principal,
 * session id and start time are delegated to a parent session. The first call to
 * getAvailableProjects reads all project pages from Cloud Resource Manager and caches the active
 * ones; later calls return the cache. As a credentials provider, it puts the IAM credentials onto
 * a connection configuration, and closing removes it from its session context.
 */
package com.renritor.cloud.gcp;

import com.renritor.cloud.model.CPCloudSession;
import com.renritor.net.auth.gcp.AuthModelGCP;
import com.renritor.net.auth.gcp.AuthModelGCPCredentials;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.cloudresourcemanager.CloudResourceManager;
import com.google.api.services.cloudresourcemanager.model.ListProjectsResponse;
import com.google.api.services.cloudresourcemanager.model.Project;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.access.DBAAuthModel;
import org.jkiss.dbeaver.model.access.DBACredentialsProvider;
import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.auth.SMSessionPrincipal;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.CommonUtils;

/**
 * Authorized session
 */
public class GCPCloudSession implements CPCloudSession<GCPCloudZone>, DBACredentialsProvider {
    private final SMSessionContext context;
    private final SMSession parentSession;
    private final GCPCloud cloud;
    /**
     * Returned unchanged by both getArn and getUserArn.
     */
    private final String arn;
    private final AuthModelGCPCredentials iamCredentials;
    /**
     * Null until getAvailableProjects succeeds. Nothing in this class clears it, so projects
     * created later are seen only through a new session.
     */
    private GCPProject[] projects;

    public GCPCloudSession(SMSessionContext context, SMSession parentSession, GCPCloud cloud, String arn, AuthModelGCPCredentials iamCredentials) {
        this.context = context;
        this.parentSession = parentSession;
        this.cloud = cloud;
        this.arn = arn;
        this.iamCredentials = iamCredentials;
    }

    public SMAuthSpace getSessionSpace() {
        // The cloud object itself serves as this session's auth space.
        return cloud;
    }

    public SMSessionContext getSessionContext() {
        return context;
    }

    @Override
    public SMSessionPrincipal getSessionPrincipal() {
        return parentSession.getSessionPrincipal();
    }

    @Override
    public String getSessionId() {
        return parentSession.getSessionId();
    }

    @Override
    public LocalDateTime getSessionStart() {
        return parentSession.getSessionStart();
    }

    @Override
    public GCPCloud getCloud() {
        return cloud;
    }

    public String getArn() {
        return arn;
    }

    public String getUserArn() {
        return arn;
    }

    public AuthModelGCPCredentials getCredentials() {
        return iamCredentials;
    }

    public void closeSession() {
        // close delegates here, so both calls have the same effect on the context.
        context.removeSession(this);
    }

    public String getAuthContextType() {
        return "gcp";
    }

        public GCPProject[] getAvailableProjects(DBRProgressMonitor monitor) throws DBException {
        if (projects == null) {
            AuthModelGCPCredentials credentials = getCredentials();
            monitor.subTask("Authenticate");
            // One request initializer is obtained here and shared by the first request and every
            // page request.
            HttpRequestInitializer requestInitializer = credentials.getRequestInitializer(monitor);

            CloudResourceManager crm = GCPCloudUtils.buildClient(new CloudResourceManager.Builder(credentials.getTransport(), credentials.getJsonFactory(), requestInitializer));
            try {
                ListProjectsResponse listProjectsResponse = crm.projects().list().execute();
                // The projects of every page are read, following each response's next page token.
                List<Project> projectList = new ArrayList<>(CommonUtils.safeList(listProjectsResponse.getProjects()));
                while (CommonUtils.isNotEmpty(listProjectsResponse.getNextPageToken())) {
                    listProjectsResponse = crm.projects().list().setPageToken(listProjectsResponse.getNextPageToken()).execute();
                    projectList.addAll(CommonUtils.safeList(listProjectsResponse.getProjects()));
                }
                // Emptiness is checked before filtering by state. A project list in which none are
                // active therefore passes this check and caches an empty array instead of raising
                // this error.
                if (CommonUtils.isEmpty(projectList)) {
                    throw new DBException("The projects list is empty. Please try to refresh your session, use another account, or another type of authorization.");
                }
                monitor.subTask("Read projects");
                // The constant is on the left of equals, so a project with a null lifecycle state
                // is simply dropped.
                projects = projectList.stream()
                    .filter(p -> GCPCloudConstants.PROJECT_STATE_ACTIVE.equals(p.getLifecycleState()))
                    .map(GCPProject::new).toArray(GCPProject[]::new);
            } catch (IOException e) {
                // On a failure of any page, or the empty-list error above, nothing is cached and
                // the next call retries from the first page.
                throw new DBException("Error reading project list", e);
            }
        }
        return projects;
    }

    public void close() {
        closeSession();
    }

    public boolean provideAuthParameters(DBRProgressMonitor monitor, DBPDataSourceContainer dataSourceContainer, DBPConnectionConfiguration configuration) {
        // Inject IAM credentials
        configuration.setRuntimeAttribute("gcp.iam_credentials", iamCredentials);
        DBAAuthModel<? extends DBAAuthCredentials> authModel = configuration.getAuthModel();
        // Returns true only when the auth model is an AuthModelGCP and the auth model id is
        // anything other than "gcp_sql_iam".
        return authModel instanceof AuthModelGCP
            && !CommonUtils.equalObjects("gcp_sql_iam", configuration.getAuthModelId());
    }

}
