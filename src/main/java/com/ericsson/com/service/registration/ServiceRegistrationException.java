/*
 * Unchecked exception for failed service registration calls, built from either a wrapped cause or
 * a message.
 */
package com.ericsson.com.service.registration;

public class ServiceRegistrationException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public ServiceRegistrationException(Exception e) {
		super (e);
	}

    public ServiceRegistrationException(String errorMessage) {
        super(errorMessage);
    }

}
