/*
 * Plain holder for the current weather at a device's location: the city name, the temperature and
 * a text description. The temperature is kept as a string, so any parsing into a number is left to
 * the caller.
 */
package org.talvitro.mushroom.model;

/**
 * 设备列表带回的设备所在地的当前天气
 */
public class Weather {

    private String cityName;
    private String temperature;
    private String text;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
