/*
 * Carries one location result between components through a Parcel. writeToParcel writes the fix,
 * then a success flag as 1 or 0, then the error text. CREATOR reads them back in that same order,
 * so the two must change together.
 */
package location

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.location.AMapLocation

/**
 * 定位结果包装：定位点、是否定位成功与失败原因
 */
open class AMapLocationWrapper(
    val location: AMapLocation?,
    val isSuccess: Boolean,
    val errorInfo: String
) : Parcelable {
    /**
     * 定位成功且有定位点
     */
    val isValid: Boolean
        get() = isSuccess && location != null

    /**
     * Returns the same object as location, for callers that use this name.
     */
    val aMapLocation: AMapLocation? get() = location

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(location, flags)
        dest.writeInt(if (isSuccess) 1 else 0)
        dest.writeString(errorInfo)
    }

    companion object CREATOR : Parcelable.Creator<AMapLocationWrapper> {
        /**
         * A missing error string comes back as empty text, so errorInfo is never null after a
         * round trip.
         */
        override fun createFromParcel(source: Parcel): AMapLocationWrapper = AMapLocationWrapper(
            source.readParcelable(AMapLocation::class.java.classLoader), source.readInt() == 1,
            source.readString() ?: ""
        )

        override fun newArray(size: Int): Array<AMapLocationWrapper?> = arrayOfNulls(size)
    }
}
