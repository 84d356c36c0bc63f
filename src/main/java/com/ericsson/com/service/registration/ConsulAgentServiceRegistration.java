/*
 * Registers and deregisters services with a Consul agent on the local host through its HTTP API.
 * The two public register methods put a single TCP or HTTP health check on the given
 * ServiceDefinition, then pass it to registerService, which serializes it to JSON and PUTs it to
 * the register endpoint. deregisterService PUTs to the deregister endpoint with the service ID
 * appended. Each call creates its own Jersey client and destroys it, and a reply other than 200
 * ends in ServiceRegistrationException.
 */
package com.ericsson.com.service.registration;

import com.ericsson.com.service.definition.HttpCheck;
import com.ericsson.com.service.definition.ServiceCheck;
import com.ericsson.com.service.definition.ServiceDefinition;
import com.ericsson.com.service.definition.TcpCheck;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mediakind.neptune.common.log.TitleWoContextLogger;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Service registration to Consul Server.
 * Consul client must be up on local node to register services.
 */
public final class ConsulAgentServiceRegistration {

    private final static Logger logger = new TitleWoContextLogger(Logger.getLogger(ConsulAgentServiceRegistration.class));

    private static final String CONSUL_CLIENT_ADDR = "http://127.0.0.1:8500";

    /**
     * Both endpoints are set once in the static block below from the local agent address and the
     * API paths; the deregister path ends in a slash so the service ID can be appended directly.
     */
    private static String httpEndpointServiceRegister = "";
    private static String httpEndpointServiceUnRegister = "";
    public static final String CMS_VERSION = "CMS_VERSION";

    public static final String CMS_PRODUCTION_DIR = "/opt/tandbergtv/cms/";
    public static final String SERVICE_REGISTER_API = "/v1/agent/service/register";
    public static final String SERVICE_DEREGISTER_API = "/v1/agent/service/deregister/";

    static {
        httpEndpointServiceRegister = CONSUL_CLIENT_ADDR + SERVICE_REGISTER_API;
        httpEndpointServiceUnRegister = CONSUL_CLIENT_ADDR + SERVICE_DEREGISTER_API;
    }

    private ConsulAgentServiceRegistration()
    {
    }

    /**
     * Register service on Consul server with a TCP health check
     * @param service
     * @param srvIP
     * @param srvPort
     * @param intervalSec
     * @throws ServiceRegistrationException
     */
    public static void registerServiceWithTcpCheck(ServiceDefinition service, String srvIP, String srvPort, int intervalSec)  throws ServiceRegistrationException
    {
        ServiceCheck tcpCheck = new TcpCheck(srvIP, srvPort, String.valueOf(intervalSec));
        // Replaces any checks already on the caller's definition, such as ones added through
        // ServiceBuilder, with a fixed-size one-element list.
        service.setChecks(Arrays.asList(tcpCheck));
        registerService(service);
    }


    /**
     * Register service on Consul server with an HTTP health check
     * @param service
     * @param httpUrl
     * @param intervalSec
     * @throws ServiceRegistrationException
     */
    public static void registerServiceWithHttpCheck(ServiceDefinition service, String httpUrl, int intervalSec)  throws ServiceRegistrationException
    {
        ServiceCheck httpCheck = new HttpCheck(httpUrl, String.valueOf(intervalSec));
        // As with the TCP variant, the caller's definition is changed so that it holds only this
        // HTTP check.
        service.setChecks(Arrays.asList(httpCheck));
        registerService(service);
    }


    /**
     * Deregister service from Consul server
     * @param serviceId
     * @throws ServiceRegistrationException
     */
    public static void deregisterService(String serviceId) throws ServiceRegistrationException {
        Client client = Client.create();
        WebResource webResource = client.resource(httpEndpointServiceUnRegister + serviceId);
        ClientResponse response = webResource.put(ClientResponse.class);
        response.close();
        client.destroy();

        // Only status 200 counts as success; any other status is logged and thrown as
        // ServiceRegistrationException.
        if (response.getClientResponseStatus().getStatusCode() == 200) {
            logger.info(String.format("deregister %s from consul done!", serviceId));
        } else {
            logger.error(response.getClientResponseStatus());
            throw new ServiceRegistrationException(String.format("fail to deregister service %s, %s.",
                    serviceId, response.getClientResponseStatus()));
        }

    }

    /**
     * Register service on Consul server
     * @param service
     * @throws ServiceRegistrationException
     */
    private static void registerService(ServiceDefinition service) throws ServiceRegistrationException {
        String serviceName = service.getName();
        ObjectMapper jsonObjectMapper = new ObjectMapper();
        // Null or empty properties are left out of the JSON payload.
        jsonObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

        Client client = Client.create();
        WebResource webResource = client.resource(httpEndpointServiceRegister);
        try {
            String payload = jsonObjectMapper.writeValueAsString(service);
            logger.info(String.format("registering service %s to %s:%s.", payload, webResource.getURI().getHost(),
                    webResource.getURI().getPort() + webResource.getURI().getPath()));
            ClientResponse response =  webResource.put(ClientResponse.class, payload);
            // Any status other than 200 fails, and the response body becomes the error text.
            if (response.getClientResponseStatus().getStatusCode() != 200) {
                String errorMsg = response.getEntity(String.class);
                throw new ServiceRegistrationException(String.format("fail to register service %s, %s.",
                        serviceName, errorMsg));
            }
            response.close();
        } catch (Exception e) {
            throw new ServiceRegistrationException(e);
        } finally {
            // Runs on success and on failure, so the client created for this call is destroyed
            // either way.
            client.destroy();
        }
    }

}
