/*
 * Models a response whose data is a single DataBean, not a list, carrying real_name, user_id,
 * telephone and three int counts; Gson fills it by matching JSON keys to field names. The static
 * helpers parse a top-level JSON array string into a list, with a new default Gson per call.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DutyBean extends BaseHttpBean {

  /**
   * A single object, so a JSON array under this key makes Gson throw rather than take the first
   * element.
   */
  private DataBean data;

  private Object message;

  private Object paging;

  private Object schema;

  /**
   * Expects the whole string to be a JSON array of responses; a lone object throws
   * JsonSyntaxException, and null or empty input returns null.
   */
  public static List<DutyBean> arrayDutyBeanFromData(String json) {

    Type listType = new TypeToken<ArrayList<DutyBean>>() {
    }.getType();

    return new Gson().fromJson(json, listType);
  }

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

  public static class DataBean {

    /**
     * The three counts are primitive ints, so a missing or null key leaves 0, which cannot be told
     * apart from a real zero.
     */
    private int complated_nums;

    private int plan_nums;

    private int project_nums;

    private String real_name;

    /**
     * Typed Object, so it holds whichever JSON type arrives, for example a Double for a number;
     * check its type before treating it as text.
     */
    private Object telephone;

    private String user_id;

    public static List<DataBean> arrayDataBeanFromData(String json) {

      Type listType = new TypeToken<ArrayList<DataBean>>() {
      }.getType();

      return new Gson().fromJson(json, listType);
    }

    public int getComplated_nums() {
      return complated_nums;
    }

    public int getPlan_nums() {
      return plan_nums;
    }

    public int getProject_nums() {
      return project_nums;
    }

    public String getReal_name() {
      return real_name;
    }

    public Object getTelephone() {
      return telephone;
    }

    public String getUser_id() {
      return user_id;
    }

    public void setComplated_nums(int complated_nums) {
      this.complated_nums = complated_nums;
    }

    public void setPlan_nums(int plan_nums) {
      this.plan_nums = plan_nums;
    }

    public void setProject_nums(int project_nums) {
      this.project_nums = project_nums;
    }

    public void setReal_name(String real_name) {
      this.real_name = real_name;
    }

    public void setTelephone(Object telephone) {
      this.telephone = telephone;
    }

    public void setUser_id(String user_id) {
      this.user_id = user_id;
    }
  }
}
