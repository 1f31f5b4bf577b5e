/*
 * Maps a JSON object whose data key is a list of DataBean records onto Java objects using Gson. It
 * can also parse records on their own: arrays through arrayDataBeanFromData, and single objects
 * through dataBeanFromData. Every record field is a String, so keys such as distance and areacode
 * keep their JSON value as text, and callers must convert them.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReachBean extends BaseHttpBean {

  /**
   * This is null when data is absent; the getter returns this same list, so changes made through
   * it show in the bean.
   */
  private List<DataBean> data;

  public static List<ReachBean> arrayReachBeanFromData(String str) {
    Type listType = new TypeToken<ArrayList<ReachBean>>() {
    }.getType();

    return new Gson().fromJson(str, listType);
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {

    private String id;
    private String name;
    private String areacode;
    private String areaname;
    private String full_river_code;
    private String full_river_name;
    private String type;
    private String agent;
    private String project_type;
    private String river_chief_name;
    private String subcontent;
    /**
     * Gson reads a JSON number here as its literal text, so 1.5 arrives as "1.5" and must be
     * parsed before it is compared or sorted numerically.
     */
    private String distance;

    public static List<DataBean> arrayDataBeanFromData(String str) {
      Type listType = new TypeToken<ArrayList<DataBean>>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    /**
     * Parses one JSON object rather than an array. TypeToken<DataBean> has no type arguments, so
     * it resolves to the same type as DataBean.class. Null or empty input gives null, and a JSON
     * array here makes Gson throw JsonSyntaxException.
     */
    public static DataBean dataBeanFromData(String str) {
      Type listType = new TypeToken<DataBean>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getAreacode() {
      return areacode;
    }

    public void setAreacode(String areacode) {
      this.areacode = areacode;
    }

    public String getAreaname() {
      return areaname;
    }

    public void setAreaname(String areaname) {
      this.areaname = areaname;
    }

    public String getFull_river_code() {
      return full_river_code;
    }

    public void setFull_river_code(String full_river_code) {
      this.full_river_code = full_river_code;
    }

    public String getFull_river_name() {
      return full_river_name;
    }

    public void setFull_river_name(String full_river_name) {
      this.full_river_name = full_river_name;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getAgent() {
      return agent;
    }

    public void setAgent(String agent) {
      this.agent = agent;
    }

    public String getProject_type() {
      return project_type;
    }

    public void setProject_type(String project_type) {
      this.project_type = project_type;
    }

    public String getRiver_chief_name() {
      return river_chief_name;
    }

    public void setRiver_chief_name(String river_chief_name) {
      this.river_chief_name = river_chief_name;
    }

    public String getSubcontent() {
      return subcontent;
    }

    public void setSubcontent(String subcontent) {
      this.subcontent = subcontent;
    }

    public String getDistance() {
      return distance;
    }

    public void setDistance(String distance) {
      this.distance = distance;
    }
  }
}
