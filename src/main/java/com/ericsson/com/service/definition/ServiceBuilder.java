package com.ericsson.com.service.definition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceBuilder {

	ServiceDefinition service = new ServiceDefinition();
	List<ServiceCheck> checks;

	/**
	 * Service name
	 * 
	 * @param name
	 *            Name of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder serviceName(String name) {
		service.setName(name);
		return this;
	}

	/**
	 * Service Id
	 * 
	 * @param id
	 *            ID of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder Id(String id) {
		service.setId(id);
		return this;
	}

	/**
	 * Service address
	 * 
	 * @param address
	 *            Address of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder address(String address) {
		service.setAddress(address);
		return this;
	}

	/**
	 * Service port
	 * 
	 * @param port
	 *            Port of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder port(int port) {
		service.setPort(port);
		return this;
	}

	/**
	 * Tags of service
	 * 
	 * @param tags
	 *            Tags of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder tags(String... tags) {
		// Null or zero tags leave any tags set earlier in place.
		if (tags != null && tags.length > 0) {
			service.setTags(Arrays.asList(tags));
		}
		return this;
	}

	/**
	 * @param check
	 *            Check of service
	 * @return ServiceBuilder
	 */
	public ServiceBuilder checks(ServiceCheck check) {
		if (check != null) {
			// The list is created only on the first non-null check, so build() with no checks
			// passes null.
			if (checks == null) {
				checks = new ArrayList<>();
			}
			checks.add(check);
		}
		return this;
	}

	/**
	 * Every call returns the same instance, and later builder calls keep changing it.
	 */
	public ServiceDefinition build() {
		service.setChecks(checks);
		return service;
	}
}
