/*
 * Holds the server's reply to a file upload as a plain data object. It keeps the reply's
 * timestamp, message, paging and schema alongside a list of DataBean records, one per stored file.
 * The loosely typed parts are declared as Object, so they can hold any value a JSON mapper puts
 * there. Getters and setters read and write the fields directly, with no checks or conversion.
 */
package com.telrolia.module_ytinspect.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

import java.util.List;

public class FileUploadBean extends BaseHttpBean {


    /**
     * A primitive long, so an unset timestamp reads as 0 rather than null.
     */
    private long timestamp;
    private Object message;
    private Object paging;
    private Object schema;
    /**
     * Null until set; getData returns this same list, so changes a caller makes to it show up
     * here.
     */
    private List<DataBean> data;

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

    public long getTimestamp() {
        return timestamp;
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

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One uploaded file's record: its ids, title, type, size and the paths to the file and its
     * preview.
     */
    public static class DataBean {

        /**
         * An int, so the largest size it can hold is 2,147,483,647; unset reads as 0.
         */
        private int fileLength;
        private String attaId;
        private String previewPath;
        /**
         * fileMark, guid, remark, md5 and sortId are Object-typed, so callers must check the
         * runtime type before using them.
         */
        private Object fileMark;
        private Object guid;
        private String fileType;
        /**
         * filePath and previewPath are separate fields; each can be null independently of the
         * other.
         */
        private String filePath;
        private Object remark;
        private Object md5;
        private String fileTitle;
        private Object sortId;

        public String getAttaId() {
            return attaId;
        }

        public int getFileLength() {
            return fileLength;
        }

        public Object getFileMark() {
            return fileMark;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileTitle() {
            return fileTitle;
        }

        public String getFileType() {
            return fileType;
        }

        public Object getGuid() {
            return guid;
        }

        public Object getMd5() {
            return md5;
        }

        public String getPreviewPath() {
            return previewPath;
        }

        public Object getRemark() {
            return remark;
        }

        public Object getSortId() {
            return sortId;
        }

        public void setAttaId(String attaId) {
            this.attaId = attaId;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public void setFileMark(Object fileMark) {
            this.fileMark = fileMark;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileTitle(String fileTitle) {
            this.fileTitle = fileTitle;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public void setGuid(Object guid) {
            this.guid = guid;
        }

        public void setMd5(Object md5) {
            this.md5 = md5;
        }

        public void setPreviewPath(String previewPath) {
            this.previewPath = previewPath;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setSortId(Object sortId) {
            this.sortId = sortId;
        }
    }
}
