/*
 * Login response: the shared code and message, plus a DataBean holding the user's id, name and
 * master flag.
 */
package com.selretix.workassistant.entity;

public class LoginEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * The master flag is false unless it is set.
         */
        private boolean isMaster;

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

        /**
         * The getter is isIsMaster and the setter is setIsMaster, both reading and writing the
         * isMaster field.
         */
        public boolean isIsMaster() {
            return isMaster;
        }

        public void setIsMaster(boolean isMaster) {
            this.isMaster = isMaster;
        }
    }
}
