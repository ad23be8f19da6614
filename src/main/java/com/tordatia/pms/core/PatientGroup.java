/*
 * Pairs a Group id with a Patient id as a mutable bean; each instance holds one pairing.
 */
package com.tordatia.pms.core;

/**
 * The membership of a patient in a group.
 */
public class PatientGroup {

    private Long id;
    /**
     * A Long like the id of Group, while patientId is an Integer like the id of Patient.
     */
    private Long groupId;
    private Integer patientId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }
}
