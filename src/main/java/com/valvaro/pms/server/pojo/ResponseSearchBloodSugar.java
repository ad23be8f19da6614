package com.valvaro.pms.server.pojo;

import com.tordatia.pms.core.BloodSugar;
import java.util.List;

/**
 * The blood sugar readings found by a search, with the result code.
 */
public class ResponseSearchBloodSugar extends ResponseCode {

    private List<BloodSugar> bloodSugars;

    public List<BloodSugar> getBloodSugars() {
        return bloodSugars;
    }

    public void setBloodSugars(List<BloodSugar> bloodSugars) {
        this.bloodSugars = bloodSugars;
    }
}
