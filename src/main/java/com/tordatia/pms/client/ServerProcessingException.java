package com.tordatia.pms.client;

import javax.ws.rs.core.Response;

/**
 * The data service answered with an HTTP status the call does not accept.
 */
public class ServerProcessingException extends Exception {

    private final int status;

    public ServerProcessingException(Response response) {
        super("PMS data service replied " + response.getStatus() + " "
                + response.getStatusInfo().getReasonPhrase());
        this.status = response.getStatus();
    }

    /** The HTTP status of the reply. */
    public int getStatus() {
        return status;
    }
}
