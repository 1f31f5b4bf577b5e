/*
 * Holds a server reply listing inspection rules, each one a DataBean with four string fields. The
 * schema is a SchemaBean with the same four fields, and its note labels what each field means.
 * Unlike the other replies in this package, it has no timestamp, message or paging field.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class InspectRule extends BaseHttpBean {


    private SchemaBean schema;
    /**
     * Null until set; each entry is one rule.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public SchemaBean getSchema() {
        return schema;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setSchema(SchemaBean schema) {
        this.schema = schema;
    }

    /**
     * A single rule; every value stays a String, so a numeric rule value must be parsed by the
     * caller.
     */
    public static class DataBean {

        private String remark;
        /**
         * rule_value is raw text; how it is read depends on rule_type.
         */
        private String rule_value;
        private String rule_id;
        private String rule_type;

        public String getRemark() {
            return remark;
        }

        public String getRule_id() {
            return rule_id;
        }

        public String getRule_type() {
            return rule_type;
        }

        public String getRule_value() {
            return rule_value;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }

        public void setRule_type(String rule_type) {
            this.rule_type = rule_type;
        }

        public void setRule_value(String rule_value) {
            this.rule_value = rule_value;
        }
    }

    /**
     * Declares the same four fields as DataBean but is a separate type, so values must be copied
     * field by field between the two.
     */
    public static class SchemaBean {
        /**
         * remark : 规则名
         * rule_value : 规则值
         * rule_id : 规则唯一码
         * rule_type : 规则类型
         */

        private String remark;
        private String rule_value;
        private String rule_id;
        private String rule_type;

        public String getRemark() {
            return remark;
        }

        public String getRule_id() {
            return rule_id;
        }

        public String getRule_type() {
            return rule_type;
        }

        public String getRule_value() {
            return rule_value;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }

        public void setRule_type(String rule_type) {
            this.rule_type = rule_type;
        }

        public void setRule_value(String rule_value) {
            this.rule_value = rule_value;
        }
    }
}
