/*
 * Typed reads from a Bundle that the implementer supplies through getBundle. Every accessor checks
 * for a null bundle first and then returns the caller's default, or null for object types, so
 * callers can read arguments before any bundle exists. The one-argument numeric and boolean forms
 * pass 0 or false to their two-argument forms, which are the only ones that touch the bundle.
 */
package com.example.gamelibrary.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {
    Bundle getBundle();

    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default is an int and is widened to long before it reaches Bundle.getLong, which also
     * returns it when the key is absent.
     */
    default long getLong(String key, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * The int default is widened to float, so getFloat("k", 3) yields 3.0f when there is no bundle
     * or no such key.
     */
    default float getFloat(String key, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    /**
     * Returns null both when there is no bundle and when the bundle holds no value under the key.
     */
    default String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    default <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // The type is not checked here. A stored value of another Parcelable type fails with
        // ClassCastException at the caller's assignment.
        return bundle.getParcelable(key);
    }

    default <S extends Serializable> S getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // The cast is unchecked because of type erasure, so a stored value of another Serializable
        // type fails only where the caller assigns it.
        return (S) bundle.getSerializable(key);
    }

    /**
     * Returns null when there is no bundle, as do getIntegerArrayList and the other object
     * accessors.
     */
    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }
}
