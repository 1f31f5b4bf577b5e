/*
 * Maps a JSON object whose data key holds one record, not an array, onto InspectBean and its
 * DataBean using Gson reflection on the private fields. Every record field is a String, including
 * begin_time and is_locale, so callers must parse any numbers or times themselves.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InspectBean extends BaseHttpBean {

  /**
   * A single object, so each element that arrayInspectBeanFromData reads must carry one data
   * object rather than a list.
   */
  private DataBean data;

  public static List<InspectBean> arrayInspectBeanFromData(String str) {
    Type listType = new TypeToken<ArrayList<InspectBean>>() {
    }.getType();

    return new Gson().fromJson(str, listType);
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  public static class DataBean {

    /**
     * Field names equal the JSON keys. Gson's String adapter also reads a JSON number or boolean
     * here as its text, so 12 becomes "12" and true becomes "true".
     */
    private String inspect_id;
    private String inspect_type;
    private String begin_time;
    private String user_id;
    private String activity_id;
    private String river_code;
    private String is_locale;
    private String username;

    /**
     * Parses a bare JSON array of records. The TypeToken keeps the element type so each element
     * becomes a DataBean. Null or empty input gives null.
     */
    public static List<DataBean> arrayDataBeanFromData(String str) {
      Type listType = new TypeToken<ArrayList<DataBean>>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    public String getInspect_id() {
      return inspect_id;
    }

    public void setInspect_id(String inspect_id) {
      this.inspect_id = inspect_id;
    }

    public String getInspect_type() {
      return inspect_type;
    }

    public void setInspect_type(String inspect_type) {
      this.inspect_type = inspect_type;
    }

    public String getBegin_time() {
      return begin_time;
    }

    public void setBegin_time(String begin_time) {
      this.begin_time = begin_time;
    }

    public String getUser_id() {
      return user_id;
    }

    public void setUser_id(String user_id) {
      this.user_id = user_id;
    }

    public String getActivity_id() {
      return activity_id;
    }

    public void setActivity_id(String activity_id) {
      this.activity_id = activity_id;
    }

    public String getRiver_code() {
      return river_code;
    }

    public void setRiver_code(String river_code) {
      this.river_code = river_code;
    }

    public String getIs_locale() {
      return is_locale;
    }

    public void setIs_locale(String is_locale) {
      this.is_locale = is_locale;
    }

    public String getUsername() {
      return username;
    }

    public void setUsername(String username) {
      this.username = username;
    }
  }
}
