/*
 * Holds a reply listing issue types, each DataBean an enum-style entry with a display name, value,
 * group and sort order. toDataObj turns one entry into an org.json object under different keys
 * (name, value, group_id, sort_id) and leaves out groupName and signId.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueTypeBean extends BaseHttpBean {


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

        private String enumName;
        private String enumValue;
        private String groupName;
        private String signId;
        private String groupId;
        /**
         * A primitive int, so an entry without a sort value reads as 0.
         */
        private int sort;

        public String getEnumName() {
            return enumName;
        }

        public String getEnumValue() {
            return enumValue;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getSignId() {
            return signId;
        }

        public int getSort() {
            return sort;
        }

        public void setEnumName(String enumName) {
            this.enumName = enumName;
        }

        public void setEnumValue(String enumValue) {
            this.enumValue = enumValue;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setSignId(String signId) {
            this.signId = signId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Builds a new JSONObject on every call. For example, enumName "A", enumValue "1", groupId
         * "g" and sort 3 give {"name":"A","value":"1","group_id":"g","sort_id":3}; a null string
         * field is left out, because org.json's put with a null value removes the key.
         */
        public JSONObject toDataObj() {
            JSONObject dataObj = new JSONObject();
            try {
                dataObj.put("name", this.enumName);
                dataObj.put("value", this.enumValue);
                dataObj.put("group_id", this.groupId);
                dataObj.put("sort_id", this.sort);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return dataObj;
        }

    }
}
