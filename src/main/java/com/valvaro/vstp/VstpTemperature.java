package com.valvaro.vstp;

/**
 * A body temperature in degrees Celsius.
 */
public class VstpTemperature {

    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
