/*
 * Converts key/value pairs into an android.os.Bundle by testing each value's runtime type in a
 * fixed order and calling the matching put method. Object arrays are sorted by their array
 * component type rather than by their elements. Values that match no branch throw
 * IllegalArgumentException naming the type and the key, so one bad pair fails the whole call.
 */
package app.bundle

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import androidx.core.app.BundleCompat
import java.io.Serializable

/** 将 Pair 列表转为 Bundle */
inline fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    // Pairs are written in argument order, so a repeated key ends up holding the value of its last
    // pair. Branch order matters: Bundle is tested before Parcelable so nested bundles go through
    // putBundle, and CharSequence is tested before Serializable so a String is stored as a char
    // sequence.
    for ((key, value) in pairs) when (value) {
        // A null value still creates the key, stored through putString with a null value.
        null     -> putString(key, null)
        is Boolean   -> putBoolean(key, value)
        is Byte      -> putByte(key, value)
        is Char      -> putChar(key, value)
        is Double    -> putDouble(key, value)
        is Float     -> putFloat(key, value)
        is Int       -> putInt(key, value)
        is Long      -> putLong(key, value)
        is Short     -> putShort(key, value)
        is Bundle    -> putBundle(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Parcelable   -> putParcelable(key, value)
        is BooleanArray   -> putBooleanArray(key, value)
        is ByteArray      -> putByteArray(key, value)
        is CharArray      -> putCharArray(key, value)
        is DoubleArray    -> putDoubleArray(key, value)
        is FloatArray     -> putFloatArray(key, value)
        is IntArray       -> putIntArray(key, value)
        is LongArray      -> putLongArray(key, value)
        is ShortArray     -> putShortArray(key, value)
        is Array<*> -> { val c = value.javaClass.componentType!!
            // The declared element type decides, not the contents: an Array<String> goes to
            // putStringArray, while an Array<Any> holding only strings has component Object,
            // matches no branch and throws.
            when {
                Parcelable::class.java.isAssignableFrom(c) -> {
                    @Suppress("UNCHECKED_CAST")
                    putParcelableArray(key, value as Array<Parcelable>)
                }
                // String is tested before CharSequence so String arrays keep their String[] type
                // in the Bundle.
                String::class.java.isAssignableFrom(c) -> {
                    @Suppress("UNCHECKED_CAST")
                    putStringArray(key, value as Array<String>)
                }
                CharSequence::class.java.isAssignableFrom(c) -> {
                    @Suppress("UNCHECKED_CAST")
                    putCharSequenceArray(key, value as Array<CharSequence>)
                }
                // For example Array<Int> has component Integer, which is Serializable, so the
                // whole array is stored as one serializable value.
                Serializable::class.java.isAssignableFrom(c) -> {
                    putSerializable(key, value as Serializable)
                }
                else -> throw IllegalArgumentException("Illegal value array type ${c.canonicalName} for key \"$key\"")
            }
        }
        is Serializable -> putSerializable(key, value)
        else -> when {
            // These types are reached only when a value matched none of the earlier branches.
            value is IBinder ->
                BundleCompat.putBinder(this, key, value)
            value is Size ->
                putSize(key, value)
            value is SizeF ->
                putSizeF(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
}
