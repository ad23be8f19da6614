/*
 * One forecast day for the seven-day view. The two degree fields are private, set only by the
 * constructor and exposed through the WeatherData getters. The string fields are public and not
 * final, so any holder can read or change them directly.
 */
package org.talvitro.mushroom.ui.preview;

import cjh.weatherviewlibarary.WeatherData;

/**
 * 7天天气弹窗的一天: 最高/最低温度给 WeatherView 画曲线, 其余字段给 CompleteShowAdapter 显示
 */
public class MyWeatherData implements WeatherData {

    private int highDegree;
    private int lowDegree;
    public String week;
    public String date;
    public String icon;
    public String textDay;
    public String windDirection;
    public String windScale;

    /**
     * The arguments go straight into the fields in order, high before low. Nothing checks that
     * high is at least low, or that any string is non-null.
     */
    public MyWeatherData(int highDegree, int lowDegree, String week, String date, String icon, String textDay,
                         String windDirection, String windScale) {
        this.highDegree = highDegree;
        this.lowDegree = lowDegree;
        this.week = week;
        this.date = date;
        this.icon = icon;
        this.textDay = textDay;
        this.windDirection = windDirection;
        this.windScale = windScale;
    }

    @Override
    public int getHighDegree() {
        return highDegree;
    }

    @Override
    public int getLowDegree() {
        return lowDegree;
    }
}
