/*
 * Holds one blood pressure reading as a mutable bean, with a getter and setter for each field and
 * no checks on the values set.
 */
package com.tordatia.pms.core;

/**
 * A blood pressure reading (mmHg) of a patient at a time (epoch milliseconds).
 */
public class BloodPressure {

    /**
     * Boxed, so an unset id or patientId stays null, while the primitive readings and time start
     * at zero.
     */
    private Long id;
    private Integer patientId;
    private int systolic;
    private int diastolic;
    /**
     * Epoch milliseconds kept as a long; zero until set.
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

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
