/*
 * Serializes what the builder produces and compares it with the exact JSON the agent's register
 * call takes, so key order, left-out fields and interval units are all pinned down.
 */
package com.ericsson.com.service.definition;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class ServiceBuilderTest {

	private static String json(ServiceDefinition service) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// NON_EMPTY drops null fields and null or empty lists, so a check shows only the fields
		// its kind sets.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		return mapper.writeValueAsString(service);
	}

	@Test
	public void describesServiceAsTheAgentTakesIt() throws Exception {
		ServiceDefinition service = new ServiceBuilder().serviceName("web").Id("web-1").address("10.0.0.5")
				.port(8080).tags("a", "b").checks(new HttpCheck("http://10.0.0.5:8080/health", "10"))
				.checks(new TcpCheck("10.0.0.5", "8080", "15")).build();
		assertEquals("{\"name\":\"web\",\"id\":\"web-1\",\"address\":\"10.0.0.5\",\"port\":8080,"
				+ "\"tags\":[\"a\",\"b\"],\"checks\":[{\"interval\":\"10s\",\"http\":\"http://10.0.0.5:8080/health\"},"
				+ "{\"interval\":\"15s\",\"tcp\":\"10.0.0.5:8080\"}]}", json(service));
	}

	@Test
	public void emptyTagsKeepEarlierTagsAndNoChecksAreLeftOut() throws Exception {
		// tags() with no arguments leaves the earlier ["a"], and a builder given no checks yields
		// no "checks" key.
		assertEquals("{\"name\":\"web\",\"port\":0,\"tags\":[\"a\"]}",
				json(new ServiceBuilder().serviceName("web").tags("a").tags().build()));
	}
}
