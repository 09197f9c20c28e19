/*
 * Data holder for a list of leave records kept under data. Each DataBean carries an id, an
 * applicant name, a day count, a type, a reason, a time span and a status. AdminLeaveEntity reuses
 * DataBean for its page entries.
 */
package com.selretix.workassistant.entity;

import java.util.List;

public class LeaveEntity {

    /**
     * Null if never set, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * The day count is a String rather than a number, so it must be parsed before any
         * arithmetic.
         */
        private String leaveDays;
        /**
         * Type and status are bare int codes whose meanings are not defined in this class, and
         * both default to 0.
         */
        private int leaveType;
        private String reason;
        /**
         * startTime and endTime default to 0, and nothing here checks that the end comes after the
         * start.
         */
        private long startTime;
        private long endTime;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLeaveDays() {
            return leaveDays;
        }

        public void setLeaveDays(String leaveDays) {
            this.leaveDays = leaveDays;
        }

        public int getLeaveType() {
            return leaveType;
        }

        public void setLeaveType(int leaveType) {
            this.leaveType = leaveType;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
