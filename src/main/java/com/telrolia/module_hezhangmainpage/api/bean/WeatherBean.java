/*
 * Models a response whose data is one DataBean of nine String fields, read by Gson from
 * underscore-named JSON keys; message, paging and schema stay untyped. The static helpers parse a
 * top-level JSON array string into a list, with a new default Gson per call, and return null for
 * null or empty input.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeatherBean extends BaseHttpBean{

    /**
     * A single object; a JSON array under data makes Gson throw.
     */
    private DataBean data;

    private Object message;

    private Object paging;

    private Object schema;

    /**
     * TypeToken keeps ArrayList<WeatherBean> at run time, so each element becomes a WeatherBean
     * rather than a generic map.
     */
    public static List<WeatherBean> arrayWeatherBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<WeatherBean>>() {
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

    /**
     * All fields are Strings, so Gson also accepts JSON numbers and booleans for them and stores
     * their text; for example 23 becomes "23".
     */
    public static class DataBean {

        private String cond_code;

        private String cond_txt;

        private String data_time;

        private String location;

        private String pcpn;

        /**
         * tmp, pcpn and wind_spd stay text; any arithmetic needs parsing first, and a null or
         * non-numeric value will fail that parse.
         */
        private String tmp;

        private String wind_dir;

        private String wind_sc;

        private String wind_spd;

        /**
         * Parses a bare JSON array of DataBean objects, not a whole response, with the same null
         * and error behaviour as the outer helper.
         */
        public static List<DataBean> arrayDataBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(json, listType);
        }

        public String getCond_code() {
            return cond_code;
        }

        public String getCond_txt() {
            return cond_txt;
        }

        public String getData_time() {
            return data_time;
        }

        public String getLocation() {
            return location;
        }

        public String getPcpn() {
            return pcpn;
        }

        public String getTmp() {
            return tmp;
        }

        public String getWind_dir() {
            return wind_dir;
        }

        public String getWind_sc() {
            return wind_sc;
        }

        public String getWind_spd() {
            return wind_spd;
        }

        public void setCond_code(String cond_code) {
            this.cond_code = cond_code;
        }

        public void setCond_txt(String cond_txt) {
            this.cond_txt = cond_txt;
        }

        public void setData_time(String data_time) {
            this.data_time = data_time;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setPcpn(String pcpn) {
            this.pcpn = pcpn;
        }

        public void setTmp(String tmp) {
            this.tmp = tmp;
        }

        public void setWind_dir(String wind_dir) {
            this.wind_dir = wind_dir;
        }

        public void setWind_sc(String wind_sc) {
            this.wind_sc = wind_sc;
        }

        public void setWind_spd(String wind_spd) {
            this.wind_spd = wind_spd;
        }
    }
}
