/*
 * Models a paged news response: data lists one DataBean per item, and paging is a typed PagingBean
 * with a record count, while message and schema stay untyped. Gson maps the underscore-named JSON
 * keys onto the fields by exact name. Unlike the other beans here, it has no static JSON array
 * helpers.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class NewsBean extends BaseHttpBean {

  private List<DataBean> data;

  private Object message;

  /**
   * Typed, unlike the untyped paging of the other beans, so Gson maps its records key straight to
   * an int.
   */
  private PagingBean paging;

  private Object schema;

  public List<DataBean> getData() {
    return data;
  }

  public Object getMessage() {
    return message;
  }

  public PagingBean getPaging() {
    return paging;
  }

  public Object getSchema() {
    return schema;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public void setMessage(Object message) {
    this.message = message;
  }

  public void setPaging(PagingBean paging) {
    this.paging = paging;
  }

  public void setSchema(Object schema) {
    this.schema = schema;
  }

  public static class PagingBean {

    /**
     * Absent or null leaves 0, so an empty result and a missing count look the same.
     */
    private int records;

    public int getRecords() {
      return records;
    }

    public void setRecords(int records) {
      this.records = records;
    }
  }

  public static class DataBean {

    private String author;

    /**
     * browse_num and praise_num are ints; a JSON value above Integer.MAX_VALUE, 2147483647, makes
     * Gson throw rather than wrap.
     */
    private int browse_num;

    private int class_id;

    private String class_name;

    /**
     * A primitive boolean, so a missing key reads as false; its getter is isIs_top because Java
     * bean style prefixes boolean getters with is.
     */
    private boolean is_top;

    private int news_id;

    private String news_title;

    private String picture_path;

    private int praise_num;

    private String publish_format;

    /**
     * publish_time and publish_format are kept as raw Strings; nothing here parses or checks them
     * as dates.
     */
    private String publish_time;

    /**
     * redirect_url and route are plain Strings with no checks on their form.
     */
    private String redirect_url;

    private String route;

    private String source;

    public String getAuthor() {
      return author;
    }

    public int getBrowse_num() {
      return browse_num;
    }

    public int getClass_id() {
      return class_id;
    }

    public String getClass_name() {
      return class_name;
    }

    public int getNews_id() {
      return news_id;
    }

    public String getNews_title() {
      return news_title;
    }

    public String getPicture_path() {
      return picture_path;
    }

    public int getPraise_num() {
      return praise_num;
    }

    public String getPublish_format() {
      return publish_format;
    }

    public String getPublish_time() {
      return publish_time;
    }

    public String getRedirect_url() {
      return redirect_url;
    }

    public String getRoute() {
      return route;
    }

    public String getSource() {
      return source;
    }

    public boolean isIs_top() {
      return is_top;
    }

    public void setAuthor(String author) {
      this.author = author;
    }

    public void setBrowse_num(int browse_num) {
      this.browse_num = browse_num;
    }

    public void setClass_id(int class_id) {
      this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
      this.class_name = class_name;
    }

    public void setIs_top(boolean is_top) {
      this.is_top = is_top;
    }

    public void setNews_id(int news_id) {
      this.news_id = news_id;
    }

    public void setNews_title(String news_title) {
      this.news_title = news_title;
    }

    public void setPicture_path(String picture_path) {
      this.picture_path = picture_path;
    }

    public void setPraise_num(int praise_num) {
      this.praise_num = praise_num;
    }

    public void setPublish_format(String publish_format) {
      this.publish_format = publish_format;
    }

    public void setPublish_time(String publish_time) {
      this.publish_time = publish_time;
    }

    public void setRedirect_url(String redirect_url) {
      this.redirect_url = redirect_url;
    }

    public void setRoute(String route) {
      this.route = route;
    }

    public void setSource(String source) {
      this.source = source;
    }
  }
}
