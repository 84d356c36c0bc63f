package com.ericsson.com.service.definition;

public class TcpCheck extends ServiceCheck {

    public TcpCheck() {

    }

    /**
     * Basic: Report TCP connection
     * @param ip IP address to be checked
     * @param port Port number to be checked
     * @param interval Check interval in seconds
     */
    public TcpCheck(String ip, String port, String interval) {
        super(interval, "", "", ip+":"+port, "", "", "");
    }
}
