package media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo or video taken for an issue: type 0 is a photo, 1 a video; path is the local file.
 * RecordActivity returns it under the extra "mediaItemWrapper".
 */
public class MediaItemWrapper implements Parcelable {
    private final int type;
    private final String path;

    public MediaItemWrapper(int type, String path) {
        this.type = type;
        this.path = path;
    }

    protected MediaItemWrapper(Parcel in) {
        type = in.readInt();
        path = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItemWrapper> CREATOR = new Creator<MediaItemWrapper>() {
        @Override
        public MediaItemWrapper createFromParcel(Parcel in) {
            return new MediaItemWrapper(in);
        }

        @Override
        public MediaItemWrapper[] newArray(int size) {
            return new MediaItemWrapper[size];
        }
    };
}
