package com.tordatia.pms.client;

/**
 * Settings of a {@link DataClient}: the root URL of the PMS data service and the login that
 * {@link DataClient#logIn()} uses.
 */
public class DataClientConfig {

    private final String serviceRootUrl;
    /** With a null userId, logIn sends nothing and returns null. */
    final String userId;
    final String password;

    public DataClientConfig(String serviceRootUrl, String userId, String password) {
        this.serviceRootUrl = serviceRootUrl;
        this.userId = userId;
        this.password = password;
    }

    public String getServiceRootUrl() {
        return serviceRootUrl;
    }
}
