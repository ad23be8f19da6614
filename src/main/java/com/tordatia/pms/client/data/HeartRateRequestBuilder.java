package com.tordatia.pms.client.data;

import javax.ws.rs.client.WebTarget;

/**
 * Builder of a heart rate data request, made by DataClient from the service root.
 */
public class HeartRateRequestBuilder {

    private final WebTarget serviceRoot;

    public HeartRateRequestBuilder(WebTarget serviceRoot) {
        this.serviceRoot = serviceRoot;
    }
}
