/*
 * Holds nullable watermark fields and moves them between screens in two ways: a Parcel, written
 * and read field by field in one fixed order, or a JSON string built by a new Gson on each call.
 */
package com.telrolia.camera.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 水印信息：样式（"cover" 铺满，默认水印不设样式）、名称、经纬度和地址。拍摄页把它交给预览页
 * （Parcelable），交给相机页时转成 JSON（convertToJson）。
 */
class WatermarkBean(
    val mode: String? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val address: String? = null
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly; the coordinates go through readValue and
     * writeValue so that a null Double comes back as null, not 0.0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mode)
        parcel.writeString(name)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(address)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WatermarkBean> {
        override fun createFromParcel(parcel: Parcel): WatermarkBean = WatermarkBean(parcel)

        override fun newArray(size: Int): Array<WatermarkBean?> = arrayOfNulls(size)

        @JvmStatic
        fun convertToJson(bean: WatermarkBean): String = Gson().toJson(bean)
    }
}
