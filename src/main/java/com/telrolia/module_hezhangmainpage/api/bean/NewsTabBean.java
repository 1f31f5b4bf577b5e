/*
 * Models a response listing DataBean items, each carrying an int class_id plus name, picture and
 * color as Strings, filled by Gson from matching JSON keys. DataBean also implements Parcelable,
 * so a single item can be written to an Android Parcel and rebuilt, for example to pass it between
 * components. The write and read steps must handle the four fields in the same order.
 */
package com.telrolia.module_hezhangmainpage.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsTabBean extends BaseHttpBean{

    private List<DataBean> data;

    private Object message;

    private Object paging;

    private Object schema;

    public static List<NewsTabBean> arrayNewsTabBeanFromData(String json) {

        Type listType = new TypeToken<ArrayList<NewsTabBean>>() {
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

    /**
     * Only the item type is Parcelable; the outer response is not.
     */
    public static class DataBean implements Parcelable {

        private int class_id;

        private String class_name;

        private String class_picture;

        private String class_color;

        public static List<DataBean> arrayDataBeanFromData(String json) {

            Type listType = new TypeToken<ArrayList<DataBean>>() {
            }.getType();

            return new Gson().fromJson(json, listType);
        }

        /**
         * Kept because declaring the Parcel constructor removes Java's implicit default one, and
         * Gson uses a no-argument constructor when one exists.
         */
        public DataBean() {

        }

        public String getClass_color() {
            return class_color;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getClass_picture() {
            return class_picture;
        }

        public void setClass_color(String class_color) {
            this.class_color = class_color;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setClass_picture(String class_picture) {
            this.class_picture = class_picture;
        }

        /**
         * Returns 0 because no file descriptors are written to the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order int, String, String, String must match the reads in DataBean(Parcel); swapping
            // two writes would hand, say, the picture value to class_name.
            dest.writeInt(class_id);
            dest.writeString(class_name);
            dest.writeString(class_picture);
            dest.writeString(class_color);
        }

        /**
         * Reads back in exactly the order writeToParcel wrote; a null String written there comes
         * back as null.
         */
        public DataBean(Parcel source) {
            class_id = source.readInt();
            class_name = source.readString();
            class_picture = source.readString();
            class_color = source.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild DataBean
         * instances from a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel parcel) {
                return new DataBean(parcel);
            }

            @Override
            public DataBean[] newArray(int i) {
                // Returns an array of i null slots for the platform to fill.
                return new DataBean[i];
            }
        };
    }
}
