/*
 * Maps a paged JSON list using Gson: paging carries a record count, and data holds a list of
 * DataBean items with a name, a value, group fields, a sort order and a sign. DataBean.toDataObj
 * turns four of those fields back into an org.json JSONObject. It is the one method here that
 * writes JSON rather than reading it.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueTypeBean extends BaseHttpBean {

  private PagingBean paging;
  private List<DataBean> data;

  public static List<IssueTypeBean> arrayIssueTypeBeanFromData(String str) {
    Type listType = new TypeToken<ArrayList<IssueTypeBean>>() {
    }.getType();

    return new Gson().fromJson(str, listType);
  }

  public PagingBean getPaging() {
    return paging;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setPaging(PagingBean paging) {
    this.paging = paging;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class PagingBean {

    /**
     * An int, so a missing key leaves 0, which cannot be told apart from a real count of zero.
     */
    private int records;

    public static List<PagingBean> arrayPagingBeanFromData(String str) {
      Type listType = new TypeToken<ArrayList<PagingBean>>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    public int getRecords() {
      return records;
    }

    public void setRecords(int records) {
      this.records = records;
    }
  }

  public static class DataBean {

    /**
     * group_id, sort_id and sign are ints. Absent keys leave 0, and a value that is not a number
     * makes Gson throw JsonSyntaxException.
     */
    private int group_id;
    private String group_name;
    private String value;
    private String name;
    private int sort_id;
    private int sign;

    public static List<DataBean> arrayDataBeanFromData(String str) {
      Type listType = new TypeToken<ArrayList<DataBean>>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    public int getGroup_id() {
      return group_id;
    }

    public void setGroup_id(int group_id) {
      this.group_id = group_id;
    }

    public String getGroup_name() {
      return group_name;
    }

    public void setGroup_name(String group_name) {
      this.group_name = group_name;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public int getSort_id() {
      return sort_id;
    }

    public void setSort_id(int sort_id) {
      this.sort_id = sort_id;
    }

    public int getSign() {
      return sign;
    }

    public void setSign(int sign) {
      this.sign = sign;
    }

    /**
     * Copies only name, value, group_id and sort_id, leaving out group_name and sign. For example,
     * name "Bank", value "3", group_id 2 and sort_id 5 give
     * {"name":"Bank","value":"3","group_id":2,"sort_id":5}. org.json drops a key whose value is
     * null instead of storing it, so a null name leaves no name key.
     */
    public JSONObject toDataObj() {
      JSONObject obj = new JSONObject();
      try {
        obj.put("name", name);
        obj.put("value", value);
        obj.put("group_id", group_id);
        obj.put("sort_id", sort_id);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return obj;
    }
  }
}
