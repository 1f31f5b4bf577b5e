/*
 * Holds a list of warning records that can be passed between Android components as Parcelables.
 * Each record writes its five fields to a Parcel in a fixed order. Both the Parcel constructor
 * used by CREATOR and readFromParcel read them back in that same order.
 */
package com.telrolia.module_tornezo.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class StartInspectWarningBean extends BaseHttpBean {
    /**
     * Null until setData is called or the field is otherwise filled.
     */
    private List<StartInspectWarningData> data;

    public List<StartInspectWarningData> getData() {
        return data;
    }

    public void setData(List<StartInspectWarningData> data) {
        this.data = data;
    }


    public static class StartInspectWarningData implements Parcelable {

        /**
         * 计划名称
         */
        private String job_name;
        /**
         * 计划id
         */
        private int job_id;
        //试卷信息
        private String pape_content;
        //试卷创建时间
        private String create_time;

        /**
         * Travels through the parcel like the other fields, last in the order.
         */
        private String remark;

        public StartInspectWarningData() {
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getJob_id() {
            return job_id;
        }

        public String getJob_name() {
            return job_name;
        }

        public String getPape_content() {
            return pape_content;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Refills an existing instance from a Parcel. It must read string, int, string, string,
         * string in exactly the order writeToParcel writes them, or values land in the wrong
         * fields.
         */
        public void readFromParcel(Parcel source) {
            job_name = source.readString();
            job_id = source.readInt();
            pape_content = source.readString();
            create_time = source.readString();
            remark = source.readString();
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setJob_id(int job_id) {
            this.job_id = job_id;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public void setPape_content(String pape_content) {
            this.pape_content = pape_content;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(job_name);
            dest.writeInt(job_id);
            dest.writeString(pape_content);
            dest.writeString(create_time);
            dest.writeString(remark);
        }

        /**
         * Android looks up this public static field to rebuild instances from a Parcel; newArray
         * lets the framework allocate typed arrays when unpacking several records.
         */
        public static final Creator<StartInspectWarningData> CREATOR = new Creator<StartInspectWarningData>() {
            @Override
            public StartInspectWarningData createFromParcel(Parcel source) {
                return new StartInspectWarningData(source);
            }

            @Override
            public StartInspectWarningData[] newArray(int size) {
                return new StartInspectWarningData[size];
            }
        };

        /**
         * Mirrors readFromParcel, so a record that is written and read back returns the same five
         * values.
         */
        public StartInspectWarningData(Parcel source) {
            job_name = source.readString();
            job_id = source.readInt();
            pape_content = source.readString();
            create_time = source.readString();
            remark = source.readString();
        }


    }
}
