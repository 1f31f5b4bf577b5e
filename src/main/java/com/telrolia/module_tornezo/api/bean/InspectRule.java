/*
 * Holds rule records in a shape that Gson-style reflection can fill: data is a list of rule
 * entries, and schema is a single entry with the same four String keys. Unlike the other beans in
 * this package, it has no static parser, so callers must deserialize the whole object themselves.
 */
package com.telrolia.module_tornezo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class InspectRule extends BaseHttpBean {

  private List<DataBean> data;
  /**
   * A single object, unlike data; it is null when the schema key is absent.
   */
  private SchemaBean schema;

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
   * Has the same fields as DataBean but is a separate type, so a SchemaBean cannot be passed where
   * a DataBean is expected. A change to the keys must be made in both classes.
   */
  public static class SchemaBean {

    private String remark;
    private String rule_id;
    private String rule_type;
    private String rule_value;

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

  public static class DataBean {

    private String remark;
    private String rule_id;
    private String rule_type;
    private String rule_value;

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
