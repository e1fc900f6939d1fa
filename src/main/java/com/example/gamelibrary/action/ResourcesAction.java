/*
 * Resource, string, drawable, colour and system-service lookups resolved against the Context that
 * the implementer returns from getContext. Each call asks getContext again, so it must return a
 * non-null context whenever these defaults run.
 */
package com.example.gamelibrary.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public interface ResourcesAction {
    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * formatArgs fill the format specifiers in the string resource, as String.format does.
     */
    default String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * ContextCompat returns null when the class is not a known system service.
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
