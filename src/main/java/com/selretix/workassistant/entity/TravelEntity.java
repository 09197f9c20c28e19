/*
 * Data holder for a list of travel records kept under data. Each DataBean has the user name, a
 * total-day count, a project, a description, and start and end times.
 */
package com.selretix.workassistant.entity;

import java.util.List;

public class TravelEntity {

    /**
     * Null until set, so callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String userName;
        /**
         * The day total is a String rather than a number, so it must be parsed before any
         * arithmetic.
         */
        private String totalDay;
        private String project;
        private String describe;
        /**
         * Both times default to 0 when unset, and nothing here checks their order.
         */
        private long startTime;
        private long endTime;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTotalDay() {
            return totalDay;
        }

        public void setTotalDay(String totalDay) {
            this.totalDay = totalDay;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
