/*
 * Binds one real-time push message: four readings as ints, a colour index, and a MoreAdvise that
 * holds the advice blocks. Readings missing from the JSON stay 0, since int fields cannot be null.
 */
package org.talvitro.mushroom.model;

/**
 * 推送的实时环境数据: 温度, 湿度, 气压, 室内空气质量, 灯的颜色 (1 到 7) 和每项的建议
 */
public class EnvirPushInfo {

    private int temperature;
    private int humidity;
    private int airPressure;
    private int indoorQuality;
    /**
     * Values 1 to 7 pick a tinted image from LightFactory, while anything else, including a
     * missing value of 0, gets its plain images.
     */
    private int colorId;
    /**
     * Null when the push has no moreAdvise key.
     */
    private MoreAdvise moreAdvise;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getAirPressure() {
        return airPressure;
    }

    public void setAirPressure(int airPressure) {
        this.airPressure = airPressure;
    }

    public int getIndoorQuality() {
        return indoorQuality;
    }

    public void setIndoorQuality(int indoorQuality) {
        this.indoorQuality = indoorQuality;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public MoreAdvise getMoreAdvise() {
        return moreAdvise;
    }

    public void setMoreAdvise(MoreAdvise moreAdvise) {
        this.moreAdvise = moreAdvise;
    }

    /**
     * Three Advise slots bound from the JSON keys air, tmp and hum, with no slot for airPressure.
     */
    public static class MoreAdvise {
        private Advise air;
        private Advise tmp;
        private Advise hum;

        public Advise getAir() {
            return air;
        }

        public void setAir(Advise air) {
            this.air = air;
        }

        public Advise getTmp() {
            return tmp;
        }

        public void setTmp(Advise tmp) {
            this.tmp = tmp;
        }

        public Advise getHum() {
            return hum;
        }

        public void setHum(Advise hum) {
            this.hum = hum;
        }
    }

    /**
     * advise: 建议, intro: 对当前值的说明
     */
    public static class Advise {
        /**
         * Either text is null when its key is absent from the push.
         */
        private String advise;
        private String intro;

        public String getAdvise() {
            return advise;
        }

        public void setAdvise(String advise) {
            this.advise = advise;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
