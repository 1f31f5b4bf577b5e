/*
 * Carries one inspection record from a server reply: the reply's timestamp, message, paging and
 * schema plus a single DataBean, not a list. DataBean keeps every value as a String under
 * snake_case names matching the keys described in its note, so callers parse times and flags
 * themselves.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

public class InspectBean extends BaseHttpBean {


    /**
     * A single object that stays null until set, so check it before reading its fields.
     */
    private DataBean data;
    /**
     * Primitive, so an unset timestamp reads as 0.
     */
    private long timestamp;
    private Object message;
    private Object paging;
    private Object schema;

    public DataBean getData() {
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

    public void setData(DataBean data) {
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
        /**
         * is_locale : 是否按网格内巡河
         * river_code : 河道编码
         * begin_time : 开始巡河时间（yyyy-MM-dd HH:mm:ss）
         * inspect_type : 巡河类型
         * username : 用户名
         * user_id : 用户guid
         * inspect_id : 巡河ID
         * activity_id : 活动ID
         */

        private String is_locale;
        private String river_code;
        /**
         * Plain text rather than a date type; callers parse it with the pattern given in the note
         * above.
         */
        private String begin_time;
        private String inspect_type;
        private String username;
        private String user_id;
        /**
         * The ids are strings, so compare them with equals rather than ==.
         */
        private String inspect_id;
        private String activity_id;

        /**
         * Accessors read and write the fields directly, with no validation or trimming.
         */
        public String getActivity_id() {
            return activity_id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getInspect_id() {
            return inspect_id;
        }

        public String getInspect_type() {
            return inspect_type;
        }

        public String getIs_locale() {
            return is_locale;
        }

        public String getRiver_code() {
            return river_code;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setInspect_id(String inspect_id) {
            this.inspect_id = inspect_id;
        }

        public void setInspect_type(String inspect_type) {
            this.inspect_type = inspect_type;
        }

        /**
         * is_locale is stored as text, so any flag value it holds is compared as a string, not a
         * boolean.
         */
        public void setIs_locale(String is_locale) {
            this.is_locale = is_locale;
        }

        public void setRiver_code(String river_code) {
            this.river_code = river_code;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
