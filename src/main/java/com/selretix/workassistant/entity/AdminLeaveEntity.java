/*
 * Data holder wrapping a paged leave list. data carries the current page's entries together with
 * the overall page and element totals.
 */
package com.selretix.workassistant.entity;

import java.util.List;

public class AdminLeaveEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 已审批请假的一页 */
    public static class DataBean {
        private int totalPages;
        private int totalElements;
        /**
         * Null until set, so callers should check before iterating.
         */
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Adds no fields of its own. Each entry has exactly a leave record's id, name, day count,
         * type, reason, time span and status.
         */
        public static class ContentBean extends LeaveEntity.DataBean {
        }
    }
}
