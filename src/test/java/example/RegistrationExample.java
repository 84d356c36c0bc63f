/*
 * An agent must already be answering, for instance ConsulAgentStandIn started through its main.
 * Only the second deregister is caught, so a failure in any earlier call ends the program with
 * that exception.
 */
package example;

import com.ericsson.com.service.definition.ServiceBuilder;
import com.ericsson.com.service.definition.ServiceDefinition;
import com.ericsson.com.service.registration.ConsulAgentServiceRegistration;
import com.ericsson.com.service.registration.ServiceRegistrationException;

/**
 * Registers two services with the local Consul agent, deregisters one, and shows a call the agent refuses.
 */
public class RegistrationExample {

    public static void main(String[] args) {
        ServiceDefinition web = new ServiceBuilder().serviceName("web").Id("web-1").address("127.0.0.1").port(8080)
                .tags("v1").build();
        ConsulAgentServiceRegistration.registerServiceWithTcpCheck(web, "127.0.0.1", "8080", 10);

        ServiceDefinition api = new ServiceBuilder().serviceName("api").Id("api-1").address("127.0.0.1").port(9090)
                .tags("v1", "rest").build();
        // The 15 becomes the check interval "15s" in the register request.
        ConsulAgentServiceRegistration.registerServiceWithHttpCheck(api, "http://127.0.0.1:9090/health", 15);

        ConsulAgentServiceRegistration.deregisterService("web-1");
        try {
            // web-1 was removed just above, so the agent answers with an unknown-ID error and the
            // message is printed instead of ending the run.
            ConsulAgentServiceRegistration.deregisterService("web-1");
        } catch (ServiceRegistrationException e) {
            System.out.println("Refused: " + e.getMessage());
        }
    }
}
