/*
 * Holds one typed patient event as a mutable bean, with a getter and setter for each field.
 */
package com.tordatia.pms.core;

/**
 * An event of a patient at a time (epoch milliseconds), of a type.
 */
public class PatientEvent {

    private Long id;
    private Integer patientId;
    private long time;
    /**
     * A free String: nothing here limits which types may be set, and it stays null until set.
     */
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
