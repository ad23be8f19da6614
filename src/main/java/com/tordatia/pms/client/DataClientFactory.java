package com.tordatia.pms.client;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;
import org.jboss.resteasy.client.jaxrs.engines.URLConnectionEngine;

/**
 * The way to get a {@link DataClient}: each one gets its own ResteasyClient, closed with it.
 */
public final class DataClientFactory {

    private DataClientFactory() {
    }

    public static DataClient create(DataClientConfig config) {
        // The JDK's HttpURLConnection engine rather than RESTEasy's default Apache HttpClient 4.5,
        // whose classes clash with the legacy org.apache.http that Android carries.
        return new DataClient(new ResteasyClientBuilder().httpEngine(new URLConnectionEngine())
                .build(), config);
    }
}
