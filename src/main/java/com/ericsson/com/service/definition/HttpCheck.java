package com.ericsson.com.service.definition;

public class HttpCheck extends ServiceCheck {

    public HttpCheck() {}

    /**
     * Basic: Report HTTP check against the given URL
     * @param httpUrl URL to be checked
     * @param interval Check interval in seconds
     */
    public HttpCheck(String httpUrl, String interval) {
        // Only the interval and the URL are set; the other check fields stay empty.
        super(interval, "", httpUrl, "", "", "", "");
    }
}
