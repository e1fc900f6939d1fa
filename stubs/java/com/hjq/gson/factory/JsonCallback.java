// Stand-in for GsonFactory (com.hjq.gson.factory), which no registry serves: only the members this project calls.
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {
    /** A value of typeToken's type at fieldName came as jsonToken, so it was skipped. */
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
