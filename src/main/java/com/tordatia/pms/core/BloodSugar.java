/*
 * Holds one blood sugar reading as a mutable bean; ResponseSearchBloodSugar carries a list of
 * them.
 */
package com.tordatia.pms.core;

/**
 * A blood sugar reading (mmol/L) of a patient at a time (epoch milliseconds).
 */
public class BloodSugar {

    /**
     * The boxed id and patientId stay null until set, while value and time default to zero.
     */
    private Long id;
    private Integer patientId;
    /**
     * A double, so fractional readings such as 5.6 are kept.
     */
    private double value;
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
