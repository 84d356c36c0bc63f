// Stand-in for the local Consul agent, which no registry serves: it keeps the services registered
// with it in memory and answers only the register and deregister calls of the library.
package consul;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConsulAgentStandIn {

    private static final String REGISTER = "/v1/agent/service/register";
    private static final String DEREGISTER = "/v1/agent/service/deregister/";
    private static final String DURATION = "([0-9]+(\\.[0-9]+)?(ns|us|µs|ms|s|m|h))+";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, JsonNode> services = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ConsulAgentStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8500), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ConsulAgentStandIn();
        System.out.println("Consul agent stand-in listening on 127.0.0.1:8500");
    }

    /** The service stored under this id, its keys in lower case; null when there is none. */
    public JsonNode service(String id) {
        return services.get(id);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        String answer = "Not found";
        // Only register and deregister are served; every other path gets 404 here, unlike the real
        // agent, which also answers calls such as listing its services.
        boolean served = path.equals(REGISTER) || path.startsWith(DEREGISTER);
        if (served && !exchange.getRequestMethod().equals("PUT")) {
            status = 405;
            answer = "Method not allowed";
        } else if (path.equals(REGISTER)) {
            answer = register(exchange.getRequestBody().readAllBytes());
            status = answer.isEmpty() ? 200 : 400;
        } else if (served) {
            String id = path.substring(DEREGISTER.length());
            status = services.remove(id) != null ? 200 : 404;
            answer = status == 200 ? "" : "Unknown service ID " + id;
            System.out.println(status == 200 ? "deregistered " + id : answer);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Stores the service sent and answers "", or answers why it is refused. */
    private String register(byte[] body) {
        JsonNode service;
        try {
            service = lowerCaseKeys(MAPPER.readTree(body));
        } catch (IOException e) {
            return "Request decode failed: " + e.getMessage();
        }
        if (service == null || !service.isObject()) {
            return "Request decode failed: not a JSON object";
        }
        String name = service.path("name").asText();
        if (name.isEmpty()) {
            return "Missing service name";
        }
        for (JsonNode check : service.path("checks")) {
            String interval = check.path("interval").asText();
            if (!interval.matches(DURATION)) {
                return "Invalid check interval \"" + interval + "\": a duration with a unit is needed, such as 10s";
            }
        }
        String id = service.path("id").asText();
        // The checks are stored as sent but never run, unlike the real agent, which probes each
        // HTTP or TCP target at its interval and sets the service's health from the result.
        services.put(id.isEmpty() ? name : id, service);
        System.out.println("registered " + service);
        return "";
    }

    private static JsonNode lowerCaseKeys(JsonNode node) {
        if (node != null && node.isObject()) {
            ObjectNode copy = MAPPER.createObjectNode();
            node.fields().forEachRemaining(e -> copy.set(e.getKey().toLowerCase(Locale.ROOT), lowerCaseKeys(e.getValue())));
            return copy;
        }
        if (node != null && node.isArray()) {
            ArrayNode copy = MAPPER.createArrayNode();
            node.forEach(element -> copy.add(lowerCaseKeys(element)));
            return copy;
        }
        return node;
    }
}
