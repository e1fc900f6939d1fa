/*
 * Stores a value in a Bundle by testing its runtime type and calling the matching typed put
 * method; null or unsupported values throw IllegalStateException.
 */
package org.zalnelio.tv.utils

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <T> Bundle.put(key: String, value: T) {
    // Order matters: String is tested before CharSequence and Bundle before Parcelable, and
    // unlisted Serializable types such as Double reach putSerializable.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
