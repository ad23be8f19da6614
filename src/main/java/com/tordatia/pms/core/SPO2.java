/*
 * Holds one blood oxygen saturation reading as a mutable bean, with a getter and setter for each
 * field.
 */
package com.tordatia.pms.core;

/**
 * A blood oxygen saturation reading (%) of a patient at a time (epoch milliseconds).
 */
public class SPO2 {

    private Long id;
    private Integer patientId;
    /**
     * A whole-number percentage: the int type keeps no fractions, and nothing bounds it to 0 to
     * 100.
     */
    private int value;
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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
