/*
 * Holds a device as a mutable bean, with a getter and setter for each field.
 */
package com.tordatia.pms.core;

/**
 * A monitoring device, the patient it is bound to, and whether it is online.
 */
public class Device {

    /**
     * A String here, unlike the numeric ids of the reading types.
     */
    private String id;
    private String name;
    /**
     * Null when no patient is bound; online starts false.
     */
    private Integer patientId;
    private boolean online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
