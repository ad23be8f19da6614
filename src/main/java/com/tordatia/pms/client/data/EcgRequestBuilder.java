package com.tordatia.pms.client.data;

import javax.ws.rs.client.WebTarget;

/**
 * Builder of an ECG data request, made by DataClient from the service root.
 */
public class EcgRequestBuilder {

    private final WebTarget serviceRoot;

    public EcgRequestBuilder(WebTarget serviceRoot) {
        this.serviceRoot = serviceRoot;
    }
}
