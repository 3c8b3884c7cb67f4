// The start: it does the host tool's part for the GCP plug-in and no more.
package host;

import com.renritor.cloud.gcp.GCPCloud;
import com.renritor.cloud.gcp.GCPCloudAbstractInstance;
import com.renritor.cloud.gcp.GCPCloudConfiguration;
import com.renritor.cloud.gcp.GCPCloudDataSourceOrigin;
import com.renritor.cloud.gcp.GCPCloudExplorer;
import com.renritor.cloud.gcp.GCPCloudProvider;
import com.renritor.cloud.gcp.GCPCloudSession;
import com.renritor.cloud.gcp.GCPProject;
import com.renritor.cloud.gcp.parameters.GCPCloudParametersProvider;
import com.renritor.cloud.gcp.parameters.GCPCloudParametersProviderConfiguration;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.renritor.cloud.registry.CloudSessionProviderService;
import com.renritor.cloud.registry.DataSourceOriginCloud;
import com.renritor.model.datasource.parameters.DBPDatasourceExternalParameters;
import com.renritor.net.auth.gcp.GCPAuthType;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPObject;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.auth.SMSessionProviderService;
import org.jkiss.dbeaver.model.auth.SMUserSession;
import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.registry.DataSourceDescriptor;
import org.jkiss.dbeaver.registry.DataSourceRegistry;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * Sets up the stand-in platform, loads the plug-in through its plugin.xml, creates the default GCP
 * cloud and runs the actions named on the command line, one argument each, printing each result
 * or error.
 */
public class HostExample {

    /**
     * Usage text, printed both for an unknown action and for an action missing one of its
     * arguments; the text block ends in a newline, so it is written with print rather than
     * println.
     */
    private static final String ACTIONS = """
        actions: test | projects | "instances <service id> <project id>" | "connect <service id> <project id> <node id>"
                 | "secret <project id> <secret>" | "secret-credentials <project id> <secret>" | refresh | close | "ai <engine id>"
        """;

    /**
     * One progress monitor shared by every call in this class; as a VoidProgressMonitor it reports
     * nothing.
     */
    private static final DBRProgressMonitor monitor = new VoidProgressMonitor();

    /**
     * Each command-line argument is a whole action whose own arguments are split on single spaces,
     * so "instances sql p1" must arrive as one quoted argument; a failing action is reported and
     * the loop goes on to the next one.
     */
    public static void main(String[] args) throws Exception {
        // Both application flags are false here, while the tests start hosts with one of them set
        // to true.
        GCPCloud cloud = start(new DBPApplication(false, false), new SMUserSession("local-user"));
        System.out.println("cloud: " + cloud.getCloudId());
        for (String action : args) {
            System.out.println("> " + action);
            try {
                // Only the outer blanks are trimmed: "instances  sql p1" with two inner spaces
                // splits into "instances", "", "sql", "p1", so the service id read is empty and
                // the project id is "sql".
                run(cloud, action.trim().split(" "));
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.print(ACTIONS);
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
                for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                    System.out.println("  caused by: " + cause.getMessage());
                }
            }
        }
    }

    /**
     * The host's start: the platform with the user's main session, the session provider service,
     * and the default GCP cloud, made one of the provider's available clouds.
     */
    public static GCPCloud start(DBPApplication application, SMUserSession mainSession) throws Exception {
        // The workspace's auth context is built around the main session; explorer later asks this
        // auth context for the cloud's space session.
        DBPPlatform platform = new DBPPlatform(application, new DBPWorkspace(new SMSessionContext(mainSession)));
        // The session provider service is registered before the platform is published, so no
        // caller can see the platform without it.
        platform.registerService(SMSessionProviderService.class, new CloudSessionProviderService());
        // Publishes the platform globally; explorer, connect and dataSourceWithParameters read it
        // back through DBWorkbench.getPlatform(), so start must run before any of them.
        DBWorkbench.setPlatform(platform);

        // The "gcp" descriptor comes from the provider registry; its configuration class is
        // instantiated reflectively through its no-argument constructor and must be a
        // GCPCloudConfiguration, or the cast fails.
        CloudProviderDescriptor descriptor = CloudProviderRegistry.getInstance().getCloudProvider("gcp");
        GCPCloudConfiguration configuration = (GCPCloudConfiguration) descriptor.getConfigurationProvider()
            .getCloudConfigurationClass().getDeclaredConstructor().newInstance();
        // Marked as the default configuration and given its post-load actions, as a loaded
        // configuration would be; the tests expect the resulting cloud to have the id "GCP" and
        // session-credentials auth.
        configuration.setDefaultConfiguration(true);
        configuration.processPostLoadActions();
        GCPCloudProvider provider = (GCPCloudProvider) descriptor.getInstance();
        GCPCloud cloud = provider.createCloudFromConfiguration(configuration);
        // The cloud joins the provider's available clouds, which lets a parameters configuration
        // with the cloud auth type pick it; the tests show that no cloud is picked once the list
        // holds two entries.
        provider.getAvailableClouds().add(cloud);
        return cloud;
    }

    /**
     * An empty action gives args[0] as "", which falls to the default branch; a missing later
     * argument throws ArrayIndexOutOfBoundsException up to main.
     */
    private static void run(GCPCloud cloud, String[] args) throws Exception {
        switch (args[0]) {
            // The tests show that the session opened for the test is closed again afterwards, and
            // that a wrong token fails with "Error reading project list".
            case "test" -> System.out.println(cloud.testConnection(monitor));
            case "projects" -> {
                // The tests expect only p1 and p3 back; an empty list from Google raises an error
                // whose message starts with "The projects list is empty."
                for (GCPProject project : explorer(cloud).getRootFolders(monitor)) {
                    System.out.println(project.getFolderId() + "  " + project.getFolderName());
                }
            }
            case "instances" -> {
                // The project is built from its id alone; an unsupported service id raises a
                // DBException wrapped twice.
                for (GCPCloudAbstractInstance instance : explorer(cloud).getDatabaseInstances(monitor, args[1], new GCPProject(args[2]))) {
                    printInstance(instance);
                }
            }
            case "connect" -> connect(cloud, args[1], args[2], args[3]);
            // With the cloud auth type, the read goes through the one cloud that start registered;
            // secret-credentials instead uses the configuration's own session credentials and no
            // cloud.
            case "secret" -> System.out.println(readSecret(GCPCloudParametersProviderConfiguration.AUTH_TYPE_CLOUD, args[1], args[2]));
            case "secret-credentials" -> System.out.println(readSecret(GCPAuthType.SESSION_CREDENTIALS.getTitle(), args[1], args[2]));
            // Prints "No active session, nothing to refresh" when there is no session, as after
            // close.
            case "refresh" -> System.out.println(cloud.refreshSession(monitor));
            case "close" -> {
                cloud.closeSession(monitor);
                // After close this prints null, showing that the session is gone.
                System.out.println("active session: " + cloud.getActiveSession());
            }
            // Of the ids the tests try, only "google-gemini" gives true.
            case "ai" -> System.out.println(cloud.isAiEngineSupported(args[1]));
            default -> System.out.print(ACTIONS);
        }
    }

    /**
     * The explorer of the cloud's session, opened when there is none.
     */
    public static GCPCloudExplorer explorer(GCPCloud cloud) throws DBException {
        // The returned space session must be a GCPCloudSession or the cast fails; the tests show
        // that this session then stays the cloud's active session until it is closed.
        SMSessionContext authContext = DBWorkbench.getPlatform().getWorkspace().getAuthContext();
        return cloud.createExplorer(monitor, (GCPCloudSession) authContext.getSpaceSession(monitor, cloud, true));
    }

    /**
     * Node id and name, then the properties that the instance's class shows, by order.
     */
    private static void printInstance(GCPCloudAbstractInstance instance) throws ReflectiveOperationException {
        // getMethods gives public methods, inherited ones included; bridge methods are dropped so
        // a covariant getter is not printed twice, only viewable properties are kept, and equal
        // orders are broken by name so the output order is stable.
        System.out.println(instance.getNodeId() + "  " + instance.getNodeName());
        Method[] properties = Arrays.stream(instance.getClass().getMethods())
            .filter(method -> !method.isBridge() && method.isAnnotationPresent(Property.class) && method.getAnnotation(Property.class).viewable())
            .sorted(Comparator.comparingInt((Method method) -> method.getAnnotation(Property.class).order()).thenComparing(Method::getName))
            .toArray(Method[]::new);
        for (Method property : properties) {
            // substring(3) drops a three-letter prefix such as "get", so getGcpRegionId prints as
            // GcpRegionId; each property method is invoked with no arguments.
            System.out.println("  " + property.getName().substring(3) + ": " + property.invoke(instance));
        }
    }

    /**
     * Makes a connection of the instance, then, as the host does with a saved connection, finds
     * the instance again from the saved origin and hands the session's credentials to it.
     */
    private static void connect(GCPCloud cloud, String serviceId, String projectId, String nodeId) throws DBException {
        // The fourth argument is null; for some services an unknown node gives null, e.g.
        // Bigtable, while Cloud SQL throws "Error reading SQL instance nope" instead.
        GCPCloudAbstractInstance instance = explorer(cloud).getDatabaseInstance(monitor, serviceId, new GCPProject(projectId), null, nodeId);
        if (instance == null) {
            System.out.println("instance " + nodeId + " not found");
            return;
        }
        DBPWorkspace workspace = DBWorkbench.getPlatform().getWorkspace();
        // The container is made in a new registry on a new project of the workspace and must be a
        // DataSourceDescriptor; for Cloud SQL instance pg of p1, the tests expect the id
        // "postgresql_p1:europe-west1:pg" and a hidden data source that does not save its
        // password.
        DataSourceDescriptor dataSource = (DataSourceDescriptor) instance.createDataSourceContainer(monitor, new DataSourceRegistry(new DBPProject(workspace)));
        DBPConnectionConfiguration configuration = dataSource.getConnectionConfiguration();
        // The origin is rebuilt from a copy of the saved map, so the steps below work as they
        // would for a connection read back from storage.
        GCPCloudDataSourceOrigin origin = savedOrigin(dataSource);
        System.out.println("data source " + dataSource.getId() + ": " + dataSource.getName()
            + "\n  driver: " + dataSource.getDriver().getFullName()
            + "\n  host: " + configuration.getHostName() + ", port: " + configuration.getHostPort()
            + ", server: " + configuration.getServerName() + ", database: " + configuration.getDatabaseName()
            + ", user: " + configuration.getUserName()
            + "\n  auth model: " + configuration.getAuthModelId()
            + "\n  provider properties: " + configuration.getProviderProperties()
            + "\n  origin: " + origin.getDataSourceConfiguration());

        // Null, or any object that is not a GCP instance, prints "nothing"; the tests show that a
        // non-GCP driver gives null.
        DBPObject found = origin.getObjectDetails(monitor, workspace.getAuthContext(), dataSource);
        System.out.println("found again from the origin: " + (found instanceof GCPCloudAbstractInstance foundInstance ? foundInstance.getNodeId() : "nothing"));
        // The result differs by service: the tests show true for Spanner and false for Cloud SQL
        // IAM, yet both attach the session's credentials under "gcp.iam_credentials", so the
        // second check is the one showing that they were handed over.
        boolean provided = origin.provideAuthParameters(monitor, dataSource, configuration);
        System.out.println("auth parameters provided: " + provided
            + ", credentials attached: " + (configuration.getRuntimeAttribute("gcp.iam_credentials") != null));
    }

    /**
     * The data source's origin as the host makes it again from a saved connection: from a copy of
     * its configuration map, through the registered provider.
     */
    public static GCPCloudDataSourceOrigin savedOrigin(DataSourceDescriptor dataSource) {
        // The origin must be a cloud origin or the cast fails; the LinkedHashMap copy keeps the
        // key order, e.g. cloud-provider, cloud-id, cloud-zone-id, gcp-project, gcp-resource,
        // gcp-node-id, and gives the new origin a map of its own.
        Map<String, Object> saved = new LinkedHashMap<>(((DataSourceOriginCloud<?, ?>) dataSource.getOrigin()).getDataSourceConfiguration());
        return (GCPCloudDataSourceOrigin) GCPCloudProvider.getInstance().createDataSourceOrigin(saved, null);
    }

    /**
     * Reads the parameters of a data source whose external parameters name that project and
     * secret, with that auth type.
     */
    private static Map<String, ?> readSecret(String authType, String projectId, String secretName) throws DBException {
        // Each read builds a new provider and default configuration, so nothing set here outlives
        // the call.
        GCPCloudParametersProvider parametersProvider = new GCPCloudParametersProvider();
        GCPCloudParametersProviderConfiguration configuration = parametersProvider.createDefaultConfiguration();
        configuration.setProject(projectId);
        // Setting the auth type switches the other mode off: the session-credentials title clears
        // the cloud id, while the cloud type clears the configuration's credentials and picks the
        // only available cloud; a project left empty makes the read fail with "GCP project is
        // empty".
        configuration.setAuthType(authType);
        return parametersProvider.readParameters(monitor, dataSourceWithParameters(secretName, configuration));
    }

    /**
     * A data source of the workspace whose external parameters are in that secret, read with that
     * parameters provider configuration.
     */
    public static DataSourceDescriptor dataSourceWithParameters(String secretName, Object configuration) {
        // No driver and an empty connection configuration; the secret name is passed both to the
        // descriptor's constructor and as the external parameters' name.
        DataSourceDescriptor dataSource = new DataSourceDescriptor(new DBPProject(DBWorkbench.getPlatform().getWorkspace()), null, secretName, null, new DBPConnectionConfiguration());
        // Setting these parameters to null instead makes readParameters return null, as the tests
        // show.
        dataSource.setExternalParametersConfig(new DBPDatasourceExternalParameters(secretName, configuration));
        return dataSource;
    }
}
