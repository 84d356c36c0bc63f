package com.ericsson.com.service.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ericsson.com.service.definition.HttpCheck;
import com.ericsson.com.service.definition.ServiceBuilder;
import com.ericsson.com.service.definition.ServiceDefinition;

import consul.ConsulAgentStandIn;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConsulAgentServiceRegistrationTest {

    private static ConsulAgentStandIn agent;

    @BeforeClass
    public static void startAgent() throws IOException {
        agent = new ConsulAgentStandIn();
    }

    @AfterClass
    public static void stopAgent() {
        agent.stop();
    }

    /**
     * Common base with name "web" and tag "v1"; each test adds its own checks, if any, and builds.
     */
    private static ServiceBuilder service(String id) {
        return new ServiceBuilder().serviceName("web").Id(id).address("127.0.0.1").port(8080).tags("v1");
    }

    @Test
    public void registersWithTcpCheckReplacingEarlierChecks() {
        // The HTTP check set here does not survive: the stored service holds only the 10s TCP
        // check, so the call replaces any checks already on the definition.
        ServiceDefinition service = service("web-tcp").checks(new HttpCheck("http://127.0.0.1:8080/old", "5")).build();
        ConsulAgentServiceRegistration.registerServiceWithTcpCheck(service, "127.0.0.1", "8080", 10);
        assertEquals("{\"name\":\"web\",\"id\":\"web-tcp\",\"address\":\"127.0.0.1\",\"port\":8080,\"tags\":[\"v1\"],"
                + "\"checks\":[{\"interval\":\"10s\",\"tcp\":\"127.0.0.1:8080\"}]}", agent.service("web-tcp").toString());
    }

    @Test
    public void registersWithHttpCheck() {
        ConsulAgentServiceRegistration.registerServiceWithHttpCheck(service("web-http").build(),
                "http://127.0.0.1:8080/health", 15);
        assertEquals("[{\"interval\":\"15s\",\"http\":\"http://127.0.0.1:8080/health\"}]",
                agent.service("web-http").path("checks").toString());
    }

    @Test
    public void deregistersOnlyKnownIds() {
        ConsulAgentServiceRegistration.registerServiceWithTcpCheck(service("web-gone").build(), "127.0.0.1", "8080", 10);
        ConsulAgentServiceRegistration.deregisterService("web-gone");
        assertNull(agent.service("web-gone"));
        // The id is gone after the first call, so the agent answers 404 and the second call
        // surfaces that as ServiceRegistrationException.
        assertThrows(ServiceRegistrationException.class, () -> ConsulAgentServiceRegistration.deregisterService("web-gone"));
    }

    @Test
    public void refusedRegistrationCarriesTheAgentsReason() {
        ServiceDefinition unnamed = new ServiceBuilder().Id("no-name").build();
        ServiceRegistrationException e = assertThrows(ServiceRegistrationException.class,
                () -> ConsulAgentServiceRegistration.registerServiceWithTcpCheck(unnamed, "127.0.0.1", "8080", 10));
        // The agent's 400 body travels in the cause's message; the exception's own message serves
        // only as the assertion's failure text.
        assertTrue(e.getMessage(), e.getCause().getMessage().contains("Missing service name"));
    }
}
