/*
 * A media entry (type, file path, thumbnail path, description) that can be passed between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must handle the four
 * fields in the same order: type, path, thumbImagePath, desc. Changing one side without the other
 * misaligns every later value.
 */
package com.telrolia.module_ytinspect.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishMediaItem implements Parcelable {
    public int type;
    public String path;//文件路径
    public String thumbImagePath;//缩略图路径
    public String desc;//媒体的描述

    /**
     * For building items in code; type starts at 0 and the strings start null.
     */
    public PublishMediaItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.path);
        dest.writeString(this.thumbImagePath);
        dest.writeString(this.desc);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected PublishMediaItem(Parcel in) {
        this.type = in.readInt();
        this.path = in.readString();
        this.thumbImagePath = in.readString();
        this.desc = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; the platform calls it to rebuild single items and
     * arrays on the receiving side.
     */
    public static final Parcelable.Creator<PublishMediaItem> CREATOR = new Parcelable.Creator<PublishMediaItem>() {
        @Override
        public PublishMediaItem createFromParcel(Parcel source) {
            return new PublishMediaItem(source);
        }

        @Override
        public PublishMediaItem[] newArray(int size) {
            return new PublishMediaItem[size];
        }
    };
}
