/*
 * Holds an annotated ECG event as a mutable bean; Annotation extends it, adding XML root binding
 * and no fields.
 */
package com.tordatia.pms.core;

/**
 * A patient's ECG marked on a device at a time (epoch milliseconds).
 */
public class PatientEcgAnnottedEvent {

    private Long id;
    private Integer patientId;
    /**
     * A String, like the id of Device.
     */
    private String deviceId;
    /**
     * Primitive, so zero until set, whereas the boxed ids start null.
     */
    private long time;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
