/*
 * Models a banner list response that Gson fills from JSON: data holds one DataBean per banner,
 * each with a description and a picture URL, while message, paging and schema stay untyped. The
 * static helpers turn a JSON array string into a list through a fresh default Gson, which binds
 * JSON keys to fields by exact field name.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BannerBean extends BaseHttpBean{

    private List<DataBean> data;

    /**
     * Declared as Object, so Gson stores whatever JSON arrives here as its generic maps, lists,
     * strings or doubles.
     */
    private Object message;

    private Object paging;

    private Object schema;

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<BannerBean> element type at run time,
     * which a plain class literal would lose to erasure; the input must be a top-level JSON array,
     * and null or empty input yields null.
     */
    public static List<BannerBean> arrayBannerBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<BannerBean>>() {
        }.getType();

        return new Gson().fromJson(json, listType);
    }

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> data) {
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

        private String description;

        /**
         * Underscore name matches the JSON key; renaming it without an annotation leaves it null
         * after parsing.
         */
        private String picture_url;

        public static List<DataBean> arrayDataBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(json, listType);
        }

        public String getDescription() {
            return description;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }
    }
}
