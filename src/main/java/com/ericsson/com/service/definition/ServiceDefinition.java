/*
 * Mutable bean for one service's name, id, address, port, tags and health checks, set through
 * setters and read through getters; Jackson serializes it by its getters, so the getter names give
 * the JSON keys of the body the register call sends.
 */
package com.ericsson.com.service.definition;

import java.util.List;

/**
 * Service as the agent's register call takes it.
 */
public class ServiceDefinition {

	private String name;
	private String id;
	private String address;
	/**
	 * A primitive int, so a port never set reads as 0 and, as the builder test expects, still
	 * appears in the JSON.
	 */
	private int port;
	private List<String> tags;
	private List<ServiceCheck> checks;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<ServiceCheck> getChecks() {
		return checks;
	}

	public void setChecks(List<ServiceCheck> checks) {
		this.checks = checks;
	}
}
