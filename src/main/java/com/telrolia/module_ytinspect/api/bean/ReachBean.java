/*
 * Holds a server reply listing entries, each describing one item with area name and code, full
 * river code and name, river chief name, distance, project type, id, name and type. Like the other
 * reply classes it keeps schema, message and paging as Object, but it has no timestamp field.
 * Getters and setters pass values straight through.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class ReachBean extends BaseHttpBean {


    private Object schema;
    private Object message;
    private Object paging;
    /**
     * Null until set; getData returns this same list, so caller edits change it here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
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

    /**
     * One listed item; every field except areacode is a String.
     */
    public static class DataBean {

        private String areaname;
        /**
         * Stored as a number, so an unset code reads as 0 rather than null.
         */
        private int areacode;
        private String subcontent;
        private String full_river_code;
        /**
         * Text, so sort or compare it only after parsing; as strings, "10" comes before "9".
         */
        private String distance;
        private String full_river_name;
        /**
         * project_type and type are separate fields, and each is read on its own.
         */
        private String project_type;
        private String river_chief_name;
        private String id;
        private String name;
        /**
         * Free text; any fixed set of values is up to the caller to check.
         */
        private String type;

        public int getAreacode() {
            return areacode;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getDistance() {
            return distance;
        }

        public String getFull_river_code() {
            return full_river_code;
        }

        public String getFull_river_name() {
            return full_river_name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProject_type() {
            return project_type;
        }

        public String getRiver_chief_name() {
            return river_chief_name;
        }

        public String getSubcontent() {
            return subcontent;
        }

        public String getType() {
            return type;
        }

        public void setAreacode(int areacode) {
            this.areacode = areacode;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setFull_river_code(String full_river_code) {
            this.full_river_code = full_river_code;
        }

        public void setFull_river_name(String full_river_name) {
            this.full_river_name = full_river_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProject_type(String project_type) {
            this.project_type = project_type;
        }

        public void setRiver_chief_name(String river_chief_name) {
            this.river_chief_name = river_chief_name;
        }

        public void setSubcontent(String subcontent) {
            this.subcontent = subcontent;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
