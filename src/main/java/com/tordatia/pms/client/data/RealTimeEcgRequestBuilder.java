package com.tordatia.pms.client.data;

import javax.ws.rs.client.WebTarget;

/**
 * Builder of a real-time ECG data request, made by DataClient from the service root.
 */
public class RealTimeEcgRequestBuilder {

    private final WebTarget serviceRoot;

    public RealTimeEcgRequestBuilder(WebTarget serviceRoot) {
        this.serviceRoot = serviceRoot;
    }
}
