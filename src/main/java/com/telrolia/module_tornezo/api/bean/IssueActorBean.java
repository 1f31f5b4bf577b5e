/*
 * Models a three-level JSON tree using Gson. The top object's data is a list of DataBeanXX groups,
 * each group's data is a list of DataBeanX entries, and each of those holds a list of DataBean
 * items under its own data key. Gson fills every level by reflection from matching key names. Each
 * level has a static parser for a bare JSON array. DataBeanX can also write its items back out as
 * JSON text, which DataBean.arrayDataBeanFromData reads again.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IssueActorBean extends BaseHttpBean {

  private List<DataBeanXX> data;

  /**
   * Parses a JSON array whose elements each have the full three-level shape. Null or empty input
   * returns null, and malformed JSON throws JsonSyntaxException.
   */
  public static List<IssueActorBean> arrayIssueAuthorityBeanFromData(String str) {
    Type listType = new TypeToken<ArrayList<IssueActorBean>>() {
    }.getType();

    return new Gson().fromJson(str, listType);
  }

  public List<DataBeanXX> getData() {
    return data;
  }

  public void setData(List<DataBeanXX> data) {
    this.data = data;
  }

  public static class DataBeanXX {

    private String id;
    private String option;
    /**
     * The same key name, data, appears at every level, but the Java field type tells Gson which
     * class to build at each depth.
     */
    private List<DataBeanX> data;

    public static List<DataBeanXX> arrayDataBeanXXFromData(String str) {
      Type listType = new TypeToken<ArrayList<DataBeanXX>>() {
      }.getType();

      return new Gson().fromJson(str, listType);
    }

    public List<DataBeanX> getData() {
      return data;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getOption() {
      return option;
    }

    public void setOption(String option) {
      this.option = option;
    }

    public void setData(List<DataBeanX> data) {
      this.data = data;
    }

    public static class DataBeanX {

      private String actor_name;
      /**
       * Typed as Object, so Gson picks the Java type from the JSON value. An object becomes a
       * LinkedTreeMap, an array becomes an ArrayList, a string becomes a String, true becomes a
       * Boolean, and any number becomes a Double, so 5 arrives as 5.0.
       */
      private Object option;
      private List<DataBean> data;

      public static List<DataBeanX> arrayDataBeanXFromData(String str) {
        Type listType = new TypeToken<ArrayList<DataBeanX>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
      }

      public String getActor_name() {
        return actor_name;
      }

      public void setActor_name(String actor_name) {
        this.actor_name = actor_name;
      }

      public Object getOption() {
        return option;
      }

      public void setOption(Object option) {
        this.option = option;
      }

      public List<DataBean> getData() {
        return data;
      }

      public void setData(List<DataBean> data) {
        this.data = data;
      }

      /**
       * Serializes the item list with a new Gson instance, leaving out fields that are null. For
       * example, one item with id "7" and name "A" gives [{"id":"7","name":"A"}]. A null list
       * gives the text null. The output parses back through DataBean.arrayDataBeanFromData.
       */
      public String toDataString() {
        return new Gson().toJson(data);
      }

      public static class DataBean {

        private String id;
        private String key;
        private String name;
        private String type;
        private String status;

        public static List<DataBean> arrayDataBeanFromData(String str) {
          Type listType = new TypeToken<ArrayList<DataBean>>() {
          }.getType();

          return new Gson().fromJson(str, listType);
        }

        public String getId() {
          return id;
        }

        public void setId(String id) {
          this.id = id;
        }

        public String getKey() {
          return key;
        }

        public void setKey(String key) {
          this.key = key;
        }

        public String getName() {
          return name;
        }

        public void setName(String name) {
          this.name = name;
        }

        public String getType() {
          return type;
        }

        public void setType(String type) {
          this.type = type;
        }

        public String getStatus() {
          return status;
        }

        public void setStatus(String status) {
          this.status = status;
        }
      }
    }
  }
}
