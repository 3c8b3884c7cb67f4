// Stand-in for Google Cloud's REST APIs, which no machine here reaches: it answers the clients'
// GET calls on loopback from a JSON data file. A request reaches it as /{Google host}/{version}/{path}
// (see AuthModelGCPCredentials.getTransport).
package gcpstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data file holds the bearer token it accepts ("token"), the signed-in user ("user"), and
 * under each API's host name the resources it serves: "cloudresourcemanager" (projects),
 * "sqladmin" (Cloud SQL instances), "spanner" (instances and databases), "bigtableadmin",
 * "alloydb", and "secretmanager" (each secret's name mapped to its JSON object of parameters).
 * A path with an odd number of segments lists the resources right under its parent ("-" matches
 * any segment); an even one is a resource's name. "pageSize", when given, maps an API's host
 * name to the most resources one list page holds; a page that is not the last names the next in
 * "nextPageToken".
 */
public class GoogleApiServer {

    private final HttpServer server;
    private final JsonObject data;
    private final String token;

    private GoogleApiServer(Path dataFile, int port) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        token = data.get("token").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GoogleApiServer start(Path dataFile, int port) throws IOException {
        return new GoogleApiServer(dataFile, port);
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getToken() {
        return token;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: the data file and the port (0 for a free one). Prints the endpoint and the token.
     */
    public static void main(String[] args) throws IOException {
        GoogleApiServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println(server.getEndpoint() + " " + server.getToken());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            exchange.getResponseHeaders().set("Server", "Google Cloud stand-in");
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                sendError(exchange, 401, "UNAUTHENTICATED", "Request had invalid authentication credentials.");
                return;
            }
            // host, version, resource path
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 3);
            String api = parts[0].replace(".googleapis.com", "");
            String path = parts.length > 2 ? parts[2] : "";
            JsonElement answer = switch (api) {
                case "www" -> "v2/userinfo".equals(path) ? data.get("user") : null;
                case "secretmanager" -> accessSecret(path.replaceFirst("/versions/[^/]+:access$", ""));
                default -> path.split("/").length % 2 == 1 ? list(api, path, exchange.getRequestURI().getQuery()) : find(api, path);
            };
            if (answer == null) {
                sendError(exchange, 404, "NOT_FOUND", "Resource '" + path + "' was not found");
            } else {
                send(exchange, 200, answer);
            }
        }
    }

    private JsonElement find(String api, String name) {
        return resources(api).get(name);
    }

    private JsonObject list(String api, String path, String query) {
        String[] parent = path.split("/");
        JsonArray items = new JsonArray();
        resources(api).forEach((name, resource) -> {
            String[] segments = name.split("/");
            boolean under = segments.length == parent.length + 1;
            for (int i = 0; under && i < parent.length; i++) {
                under = parent[i].equals("-") || parent[i].equals(segments[i]);
            }
            if (under) {
                items.add(resource);
            }
        });
        int start = 0;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("pageToken=")) {
                start = Integer.parseInt(parameter.substring("pageToken=".length()));
            }
        }
        JsonObject pageSizes = data.getAsJsonObject("pageSize");
        int end = pageSizes != null && pageSizes.has(api) ? Math.min(items.size(), start + pageSizes.get(api).getAsInt()) : items.size();
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(items.get(i));
        }
        JsonObject response = new JsonObject();
        response.add(api.equals("sqladmin") ? "items" : parent[parent.length - 1], page);
        if (end < items.size()) {
            response.addProperty("nextPageToken", String.valueOf(end));
        }
        return response;
    }

    /**
     * An API's resources by their name: a project's is "projects/{projectId}", a Cloud SQL
     * instance's "projects/{project}/instances/{name}", the others' their "name" field.
     */
    private Map<String, JsonObject> resources(String api) {
        Map<String, JsonObject> resources = new LinkedHashMap<>();
        if (data.has(api)) {
            for (JsonElement element : data.getAsJsonArray(api)) {
                JsonObject resource = element.getAsJsonObject();
                String name = switch (api) {
                    case "cloudresourcemanager" -> "projects/" + resource.get("projectId").getAsString();
                    case "sqladmin" -> "projects/" + resource.get("project").getAsString() + "/instances/" + resource.get("name").getAsString();
                    default -> resource.get("name").getAsString();
                };
                resources.put(name, resource);
            }
        }
        return resources;
    }

    private JsonObject accessSecret(String secretName) {
        JsonObject secrets = data.getAsJsonObject("secretmanager");
        if (secrets == null || !secrets.has(secretName)) {
            return null;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("data", Base64.getEncoder().encodeToString(secrets.get(secretName).toString().getBytes(StandardCharsets.UTF_8)));
        JsonObject version = new JsonObject();
        version.addProperty("name", secretName + "/versions/1");
        version.add("payload", payload);
        return version;
    }

    private static void sendError(HttpExchange exchange, int code, String status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, code, body);
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
