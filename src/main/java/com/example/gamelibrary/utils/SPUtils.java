/*
 * Provides static wrappers over the default MMKV instance for storing and reading values by key.
 * encode picks the MMKV overload from the runtime type of the value, and each decode method
 * supplies a fixed default for missing keys. A read must use the method matching the type that was
 * written, because these wrappers do no conversion between types.
 */
package com.example.gamelibrary.utils;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

public class SPUtils {

    /**
     * 通过key值存储相应的值
     *
     * @param key
     * @param object
     */
    public static void encode(String key, Object object) {
        // A null value writes nothing, so any value already stored under the key stays.
        if (object == null) {
            return;
        } else if (object instanceof String) {
            MMKV.defaultMMKV().encode(key, (String) object);
        } else if (object instanceof Integer) {
            MMKV.defaultMMKV().encode(key, (int) object);
        } else if (object instanceof Boolean) {
            MMKV.defaultMMKV().encode(key, (boolean) object);
        } else if (object instanceof Float) {
            MMKV.defaultMMKV().encode(key, (float) object);
        } else if (object instanceof Long) {
            MMKV.defaultMMKV().encode(key, (long) object);
        } else if (object instanceof Double) {
            MMKV.defaultMMKV().encode(key, (double) object);
        } else if (object instanceof byte[]) {
            MMKV.defaultMMKV().encode(key, (byte[]) object);
        } else {
            MMKV.defaultMMKV().encode(key, object.toString());
        }
    }

    /**
     * 存储set集合
     *
     * @param key
     * @param sets
     */
    public static void encodeSet(String key, Set<String> sets) {
        MMKV.defaultMMKV().encode(key, sets);
    }

    /**
     * 对象转化存储
     *
     * @param key
     * @param object
     */
    public static void encodeParcelable(String key, Parcelable object) {
        MMKV.defaultMMKV().encode(key, object);
    }

    /**
     * 解码Int值
     *
     * @param key
     * @return
     */
    public static int decodeInt(String key) {
        // A missing key reads as 0, the same as a stored 0. The double, long and float readers
        // below use the same default.
        return MMKV.defaultMMKV().decodeInt(key, 0);
    }

    /**
     * 解码 double值
     *
     * @param key
     * @return
     */
    public static double decodeDouble(String key) {
        return MMKV.defaultMMKV().decodeDouble(key, 0);
    }

    /**
     * 解码long值
     *
     * @param key
     * @return
     */
    public static long decodeLong(String key) {
        return MMKV.defaultMMKV().decodeLong(key, 0);
    }

    /**
     * 解码boolean值
     *
     * @param key
     * @return
     */
    public static boolean decodeBoolean(String key) {
        // A missing key reads as false; the overload below lets the caller choose the default
        // instead.
        return MMKV.defaultMMKV().decodeBool(key, false);
    }

    public static boolean decodeBoolean(String key, boolean defValue) {
        return MMKV.defaultMMKV().decodeBool(key, defValue);
    }

    /**
     * 解码float值
     *
     * @param key
     * @return
     */
    public static float decodeFloat(String key) {
        return MMKV.defaultMMKV().decodeFloat(key, 0);
    }

    /**
     * 解码byte
     *
     * @param key
     * @return
     */
    public static byte[] decodeBytes(String key) {
        // No default is passed here, unlike the readers for primitives and strings.
        return MMKV.defaultMMKV().decodeBytes(key);
    }

    /**
     * 解码字符串
     *
     * @param key
     * @return
     */
    public static String decodeString(String key) {
        // A missing key reads as an empty string rather than null.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    /**
     * 解码字符串集合
     *
     * @param key
     * @return
     */
    public static Set<String> decodeStringSet(String key) {
        // A missing key reads as Collections.emptySet, which is immutable, so callers must copy it
        // before adding to it.
        return MMKV.defaultMMKV().decodeStringSet(key, Collections.<String>emptySet());
    }

    /**
     * 对象转化
     *
     * @param key
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        // Like decodeBytes, this passes no default. tClass tells MMKV which Parcelable type to
        // build.
        return MMKV.defaultMMKV().decodeParcelable(key, tClass);
    }

    /**
     * 删除操作
     *
     * @param key
     */
    public static void removeKey(String key) {
        MMKV.defaultMMKV().removeValueForKey(key);
    }

    /**
     * 清除所有数据
     */
    public static void clearAll() {
        // Removes every key in the default instance, including the imported game list that
        // SaveLocalGameListUtils keeps.
        MMKV.defaultMMKV().clearAll();
    }
}
