/*
 * Binds the clock list reply: the ApiResponse envelope whose data holds alarmClocks, so the JSON
 * reads {code, msg, data: {alarmClocks: [...]}}. Each list entry is one alarm, bound field by
 * field through the setters.
 */
package org.talvitro.mushroom.model;

import java.util.List;

import org.talvitro.mushroom.api.ApiResponse;

/**
 * 蘑菇闹钟列表
 */
public class ColckList extends ApiResponse<ColckList.DataBean> {

    public static class DataBean {
        /**
         * Null when the reply has no alarmClocks key, so check it before iterating.
         */
        private List<AlarmClocksBean> alarmClocks;

        public List<AlarmClocksBean> getAlarmClocks() {
            return alarmClocks;
        }

        public void setAlarmClocks(List<AlarmClocksBean> alarmClocks) {
            this.alarmClocks = alarmClocks;
        }

        /**
         * week: 星期 1 到 7, 逗号分隔, 如 "1,3,5"; switchStatus: 0 关, 1 开; clockStr: 显示的时间, 如 "07:30"
         */
        public static class AlarmClocksBean {
            /**
             * The id that editClock and openClock take as an int and removeClock takes as a
             * String.
             */
            private int clockId;
            private String deviceId;
            /**
             * Kept as the raw comma string, so splitting on commas gives the day numbers: "2,4"
             * yields 2 and 4.
             */
            private String week;
            /**
             * hour and minute are the numbers that addClock and editClock send, and clockStr is
             * the display text for the same time.
             */
            private int hour;
            private int minute;
            /**
             * Also an int field of editClock, so a toggled value can be sent straight back.
             */
            private int switchStatus;
            private String remarks;
            private String clockStr;

            public int getClockId() {
                return clockId;
            }

            public void setClockId(int clockId) {
                this.clockId = clockId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public int getHour() {
                return hour;
            }

            public void setHour(int hour) {
                this.hour = hour;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public int getSwitchStatus() {
                return switchStatus;
            }

            public void setSwitchStatus(int switchStatus) {
                this.switchStatus = switchStatus;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getClockStr() {
                return clockStr;
            }

            public void setClockStr(String clockStr) {
                this.clockStr = clockStr;
            }
        }
    }
}
