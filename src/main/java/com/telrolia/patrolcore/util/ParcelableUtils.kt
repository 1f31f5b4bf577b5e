/*
 * Turns Parcelable objects into raw byte arrays and back by passing them through a temporary
 * Parcel, with each Parcel recycled once it is no longer needed.
 */
package com.telrolia.patrolcore.util

import android.os.Parcel
import android.os.Parcelable

/**
 * 这个工具类中写一些跟Parcel相关的工具方法
 */
internal object ParcelableUtils {

    fun marshall(parceable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parceable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    /**
     * The caller owns the returned Parcel and must recycle it.
     */
    fun unmarshall(bytes: ByteArray): Parcel {
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // After unmarshall the position sits at the end of the data, so reads would find nothing
        // until it is reset.
        parcel.setDataPosition(0) // This is extremely important!
        return parcel
    }

    /**
     * The parcel is recycled as soon as the creator has read it.
     */
    fun <T> unmarshall(bytes: ByteArray, creator: Parcelable.Creator<T>): T {
        val parcel = unmarshall(bytes)
        val result = creator.createFromParcel(parcel)
        parcel.recycle()
        return result
    }
}
