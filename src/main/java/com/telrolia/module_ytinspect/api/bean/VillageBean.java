/*
 * Holds a response made of a timestamp, three untyped fields and a list of VillageData records.
 * Both classes only store and return values through plain getters and setters, with no parsing,
 * checks or derived values of their own. Any reference field that is never set stays null, and the
 * numeric fields stay 0.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class VillageBean extends BaseHttpBean {

    /**
     * Stored as a long, so values beyond the int maximum of 2147483647 fit; it stays 0 when never
     * set.
     */
    private long timestamp;
    /**
     * message, schema and paging are plain Object, so no shape is enforced on them and a reader
     * needs a type check or cast.
     */
    private Object message;
    private Object schema;
    private Object paging;
    /**
     * Null until set; code iterating it has to allow for that as well as for an empty list.
     */
    private List<VillageData> data;

    public List<VillageData> getData() {
        return data;
    }

    public Object getMessage() {
        return message;
    }

    public Object getPaging() {
        return paging;
    }

    public Object getSchema() {
        return schema;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setData(List<VillageData> data) {
        this.data = data;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setPaging(Object paging) {
        this.paging = paging;
    }

    public void setSchema(Object schema) {
        this.schema = schema;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One record per list element; every field is independent, and nothing here ties code fields
     * such as areaCode and parentCode together.
     */
    public static class VillageData {

        private String area;
        private String areaCode;
        /**
         * isVillagerHz is an int, while villagerHzValue is a separate String; setting one does not
         * change the other.
         */
        private int isVillagerHz;
        private String name;
        private String parentCode;
        private String remark;
        private String riverCode;
        private String riverName;
        /**
         * riverPatrolUser and riverPatrolUserIds are Object, unlike riverPatrolUserId, which is a
         * String, so they can hold any value and need a cast or type check when read.
         */
        private Object riverPatrolUser;
        private String riverPatrolUserId;
        private Object riverPatrolUserIds;
        private String villagerCode;
        private String villagerHzValue;
        private String villagerRiverName;

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public int getIsVillagerHz() {
            return isVillagerHz;
        }

        public String getName() {
            return name;
        }

        public String getParentCode() {
            return parentCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getRiverCode() {
            return riverCode;
        }

        public String getRiverName() {
            return riverName;
        }

        public Object getRiverPatrolUser() {
            return riverPatrolUser;
        }

        public String getRiverPatrolUserId() {
            return riverPatrolUserId;
        }

        public Object getRiverPatrolUserIds() {
            return riverPatrolUserIds;
        }

        public String getVillagerCode() {
            return villagerCode;
        }

        public String getVillagerHzValue() {
            return villagerHzValue;
        }

        public String getVillagerRiverName() {
            return villagerRiverName;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setIsVillagerHz(int isVillagerHz) {
            this.isVillagerHz = isVillagerHz;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRiverCode(String riverCode) {
            this.riverCode = riverCode;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public void setRiverPatrolUser(Object riverPatrolUser) {
            this.riverPatrolUser = riverPatrolUser;
        }

        public void setRiverPatrolUserId(String riverPatrolUserId) {
            this.riverPatrolUserId = riverPatrolUserId;
        }

        public void setRiverPatrolUserIds(Object riverPatrolUserIds) {
            this.riverPatrolUserIds = riverPatrolUserIds;
        }

        public void setVillagerCode(String villagerCode) {
            this.villagerCode = villagerCode;
        }

        public void setVillagerHzValue(String villagerHzValue) {
            this.villagerHzValue = villagerHzValue;
        }

        public void setVillagerRiverName(String villagerRiverName) {
            this.villagerRiverName = villagerRiverName;
        }
    }
}
