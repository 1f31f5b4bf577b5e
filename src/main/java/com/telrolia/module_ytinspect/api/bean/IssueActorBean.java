/*
 * Holds a reply listing workflow options, each DataBean carrying an option, an id and a raw JSON
 * array of data. The static helper parses a JSON array string straight into a list of DataBean
 * with Gson, keeping data as an untyped JsonArray for callers to walk.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IssueActorBean extends BaseHttpBean {


    private long timestamp;
    private Object message;
    private Object paging;
    private Object schema;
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

    public long getTimestamp() {
        return timestamp;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class DataBean {

        private String option;
        private String id;
        /** For the assign step ("100"): the groups of people it may go to (actor_name, data). */
        private com.google.gson.JsonArray data;

        /**
         * The input must be a JSON array of objects; malformed text makes Gson throw instead of
         * returning a list.
         */
        public static List<DataBean> arrayDataBeanXXFromData(String str) {

            // The anonymous TypeToken subclass keeps the full ArrayList<DataBean> type, which
            // erasure would otherwise lose, so Gson builds DataBean elements rather than maps.
            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getId() {
            return id;
        }

        /**
         * data has no setter, so outside this class only deserialization fills it.
         */
        public com.google.gson.JsonArray getData() {
            return data;
        }

        public String getOption() {
            return option;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }
}
