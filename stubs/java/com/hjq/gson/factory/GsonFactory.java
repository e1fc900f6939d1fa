// Stand-in for GsonFactory (com.hjq.gson.factory), which no registry serves: only the members this project calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One shared Gson that tolerates a value of the wrong JSON type: the value is skipped (the field
 * keeps its default), and the callback is told.
 */
public final class GsonFactory {

    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new TolerantFactory()).create();
                }
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    private static final class TolerantFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    try {
                        return delegate.read(in);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        // Only a value that was not consumed yet can be skipped cleanly.
                        if (!path.equals(in.getPath()) || in.peek() != token) {
                            throw e;
                        }
                        in.skipValue();
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(type, path.substring(path.lastIndexOf('.') + 1), token);
                        }
                        return null;
                    }
                }
            };
        }
    }
}
