package com.ericsson.com.service.definition;

/**
 * Health check of a service as the agent's register call takes it.
 */
public class ServiceCheck {

    private String interval;
    private String script;
    private String http;
    private String tcp;
    private String ttl;
    private String timeout;
    private String notes;

    public ServiceCheck() {}

    /**
     * @param interval Check interval in seconds, sent to the agent with its unit ("10" as "10s")
     */
    public ServiceCheck(String interval, String script, String http, String tcp, String ttl, String timeout,
            String notes) {
        this.interval = interval + "s";
        this.script = script;
        this.http = http;
        this.tcp = tcp;
        this.ttl = ttl;
        this.timeout = timeout;
        this.notes = notes;
    }

    public String getInterval() {
        return interval;
    }

    public String getScript() {
        return script;
    }

    public String getHttp() {
        return http;
    }

    public String getTcp() {
        return tcp;
    }

    public String getTtl() {
        return ttl;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getNotes() {
        return notes;
    }
}
