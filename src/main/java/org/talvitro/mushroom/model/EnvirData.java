/*
 * Binds the environment history reply: the ApiResponse envelope whose data carries the device's
 * four series and a nested area block with the same four. Because DataBean extends AreaBean, the
 * device's own lists sit directly in data beside typeId, as in data: {typeId: 2, temperature:
 * [...], ..., area: {temperature: [...]}}.
 */
package org.talvitro.mushroom.model;

import java.util.List;

import org.talvitro.mushroom.api.ApiResponse;

/**
 * 环境历史数据. typeId: 1 天 (24 小时), 2 周, 3 月, 4 年; 每种数据一个列表, -999 为无效值;
 * area 是同一时段所在地区的数据
 */
public class EnvirData extends ApiResponse<EnvirData.DataBean> {

    /**
     * Extending AreaBean reuses the four list fields instead of repeating them, so getTemperature
     * on data returns the device's own series.
     */
    public static class DataBean extends AreaBean {
        private int typeId;
        /**
         * Null when the reply has no area key.
         */
        private AreaBean area;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }
    }

    public static class AreaBean {
        private List<Integer> temperature;
        private List<Integer> humidity;
        private List<Integer> airQuality;
        private List<Integer> airPressure;

        public List<Integer> getTemperature() {
            return temperature;
        }

        public void setTemperature(List<Integer> temperature) {
            this.temperature = temperature;
        }

        public List<Integer> getHumidity() {
            return humidity;
        }

        public void setHumidity(List<Integer> humidity) {
            this.humidity = humidity;
        }

        public List<Integer> getAirQuality() {
            return airQuality;
        }

        public void setAirQuality(List<Integer> airQuality) {
            this.airQuality = airQuality;
        }

        public List<Integer> getAirPressure() {
            return airPressure;
        }

        public void setAirPressure(List<Integer> airPressure) {
            this.airPressure = airPressure;
        }
    }
}
