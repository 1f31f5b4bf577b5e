/*
 * Maps JSON whose data key holds an array of file records onto plain objects using Gson. Each
 * DataBean holds an id, url, file name, relative path and a nested ThumbBean with its own path and
 * url. Gson fills the private fields by reflection and matches JSON keys to field names exactly,
 * so names like file_name and relative_path must keep their snake_case spelling. Each class also
 * has a static helper that parses a bare JSON array of itself.
 */
package com.telrolia.module_tornezo.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FileUploadBean extends BaseHttpBean {

  /**
   * This is null when the data key is absent; getData returns this same list, not a copy.
   */
  private List<DataBean> data;

  public static List<FileUploadBean> arrayFileUploadBeanFromData(String str) {
    // The anonymous TypeToken subclass keeps the element type ArrayList<FileUploadBean> at run
    // time; a plain class literal would lose it to erasure, and Gson would then build maps instead
    // of beans. A new Gson instance is built on each call. Null or empty input returns null, and
    // malformed JSON throws JsonSyntaxException.
    Type listType = new TypeToken<ArrayList<FileUploadBean>>() {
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
    private String url;
    private String file_name;
    private String relative_path;
    /**
     * Filled from the nested object under the thumb key; it stays null when that key is missing or
     * null.
     */
    private ThumbBean thumb;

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

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getFile_name() {
      return file_name;
    }

    public void setFile_name(String file_name) {
      this.file_name = file_name;
    }

    public String getRelative_path() {
      return relative_path;
    }

    public void setRelative_path(String relative_path) {
      this.relative_path = relative_path;
    }

    public ThumbBean getThumb() {
      return thumb;
    }

    public void setThumb(ThumbBean thumb) {
      this.thumb = thumb;
    }

    public static class ThumbBean {

      private String relative_path;
      private String url;

      public static List<ThumbBean> arrayThumbBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<ThumbBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
      }

      public String getRelative_path() {
        return relative_path;
      }

      public void setRelative_path(String relative_path) {
        this.relative_path = relative_path;
      }

      public String getUrl() {
        return url;
      }

      public void setUrl(String url) {
        this.url = url;
      }
    }
  }
}
