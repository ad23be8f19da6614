/*
 * Response body for the outdoor weather call. ApiResponse carries the payload typed as DataBean,
 * which holds the current conditions and a list of daily forecast entries. Every value is a
 * string, even numeric ones such as temperature, humidity and aqi, so callers parse them where
 * they need numbers. The classes only map fields and have no logic of their own.
 */
package org.talvitro.mushroom.model;

import java.util.List;

import org.talvitro.mushroom.api.ApiResponse;

/**
 * 户外天气: 当前的天气和近 7 天的预报. icon 是天气图标的编号, 温度是整数的文本
 */
public class WeatherBean extends ApiResponse<WeatherBean.DataBean> {

    /**
     * Current conditions for one city, plus weatherList for the days ahead. Each field stays null
     * until its setter is called, so a response that omits a field leaves it null.
     */
    public static class DataBean {
        private String cityName;
        private String aqi;
        private String humidity;
        private String temperature;
        private String quality;
        private String text;
        private String windScale;
        /**
         * The forecast days in the order they were set. It is null if never set, so check it
         * before iterating.
         */
        private List<WeatherListBean> weatherList;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAqi() {
            return aqi;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getWindScale() {
            return windScale;
        }

        public void setWindScale(String windScale) {
            this.windScale = windScale;
        }

        public List<WeatherListBean> getWeatherList() {
            return weatherList;
        }

        public void setWeatherList(List<WeatherListBean> weatherList) {
            this.weatherList = weatherList;
        }

        /**
         * One forecast day. Its fields line up with MyWeatherData's, except that high and low are
         * strings here and ints there. Building one from the other means parsing them, for example
         * "28" to 28.
         */
        public static class WeatherListBean {
            private String date;
            private String week;
            private String icon;
            private String textDay;
            private String high;
            private String low;
            private String windDirection;
            private String windScale;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTextDay() {
                return textDay;
            }

            public void setTextDay(String textDay) {
                this.textDay = textDay;
            }

            public String getHigh() {
                return high;
            }

            public void setHigh(String high) {
                this.high = high;
            }

            public String getLow() {
                return low;
            }

            public void setLow(String low) {
                this.low = low;
            }

            public String getWindDirection() {
                return windDirection;
            }

            public void setWindDirection(String windDirection) {
                this.windDirection = windDirection;
            }

            public String getWindScale() {
                return windScale;
            }

            public void setWindScale(String windScale) {
                this.windScale = windScale;
            }
        }
    }
}
