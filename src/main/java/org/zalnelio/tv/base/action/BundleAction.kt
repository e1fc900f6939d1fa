/*
 * Reads typed values from an optional Bundle that the implementer supplies. When bundle is null,
 * each primitive getter returns its default (0, 0L, 0f, 0.0 or false) and each object getter
 * returns null. Otherwise it calls Bundle's matching getter, which also returns the default for a
 * missing key. The one-argument primitive overloads pass those fixed defaults to the two-argument
 * versions.
 */
package org.zalnelio.tv.base.action

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 *    desc   : 解析 Bundle 存储操作
 */
interface BundleAction {

    /**
     * 获取 Bundle 对象
     */
    val bundle: Bundle?

    fun getInt(name: String): Int {
        return getInt(name, 0)
    }

    fun getInt(name: String, defaultValue: Int): Int {
        bundle?.let { return bundle!!.getInt(name, defaultValue) }
        return defaultValue
    }


    fun getLong(name: String): Long {
        return getLong(name, 0L)
    }

    fun getLong(name: String, defaultValue: Long): Long {
        bundle?.let { return bundle!!.getLong(name, defaultValue) }
        return defaultValue
    }

    fun getFloat(name: String): Float {
        return getFloat(name, 0f)
    }

    fun getFloat(name: String, defaultValue: Float): Float {
        bundle?.let { return bundle!!.getFloat(name, defaultValue) }
        return defaultValue
    }

    fun getDouble(name: String): Double {
        return getDouble(name, 0.0)
    }

    fun getDouble(name: String, defaultValue: Double): Double {
        bundle?.let { return bundle!!.getDouble(name, defaultValue) }
        return defaultValue
    }

    fun getBoolean(name: String): Boolean {
        return getBoolean(name, false)
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        bundle?.let { return bundle!!.getBoolean(name, defaultValue) }
        return defaultValue
    }

    /**
     * No default is offered; a null bundle or a missing key both give null.
     */
    fun getString(name: String): String? {
        bundle?.let { return bundle!!.getString(name) }
        return null
    }

    /**
     * P is inferred from the caller's expected type, such as val item: Movie? =
     * getParcelable("item").
     */
    fun <P : Parcelable> getParcelable(name: String): P? {
        bundle?.let { return bundle!!.getParcelable(name) }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : Serializable> getSerializable(name: String): S? {
        // The cast is unchecked, so a value of another type stored under name fails with
        // ClassCastException only where the caller uses it as S.
        bundle?.let { return bundle!!.getSerializable(name) as S? }
        return null
    }


    fun getStringArrayList(name: String): ArrayList<String>? {
        bundle?.let { return bundle!!.getStringArrayList(name) }
        return null
    }

    fun getIntegerArrayList(name: String): ArrayList<Int>? {
        bundle?.let { return bundle!!.getIntegerArrayList(name) }
        return null
    }
}
