// Stand-in for MMKV (com.tencent.mmkv): the served com.tencent:mmkv:1.3.14 ships its native library
// built for Android only, so it cannot load on the JVM under Robolectric. Only the members this
// project calls; values persist in a java.util.Properties file under the app's files dir.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/** One key-value store, written through to filesDir/mmkv/mmkv.default.properties on each change. */
public final class MMKV {

    private static File sRootDir;
    private static MMKV sDefault;

    /** Returns the root folder; a different folder (a new app instance) starts a fresh store. */
    public static synchronized String initialize(Context context) {
        File rootDir = new File(context.getFilesDir(), "mmkv");
        if (!rootDir.equals(sRootDir)) {
            sRootDir = rootDir;
            sDefault = null;
        }
        return rootDir.getPath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (sRootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(new File(sRootDir, "mmkv.default.properties"));
        }
        return sDefault;
    }

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                Log.e("MMKV", "cannot read " + file, e);
            }
        }
    }

    /** A null value removes the key. */
    private synchronized boolean put(String key, String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.setProperty(key, value);
        }
        return save();
    }

    private boolean save() {
        File tmp = new File(mFile.getPath() + ".tmp");
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(tmp)) {
            mValues.store(out, null);
        } catch (IOException e) {
            Log.e("MMKV", "cannot write " + tmp, e);
            return false;
        }
        return tmp.renameTo(mFile);
    }

    private synchronized String get(String key) {
        return mValues.getProperty(key);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        // Stored as decimal text, so decodeString on this key gives "5" for 5 in this stub,
        // whereas MMKV keeps a binary encoding and gives no such text.
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, double value) {
        return put(key, String.valueOf(value));
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /** Each element is stored base64-encoded, joined by commas. */
    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            return put(key, null);
        }
        StringBuilder joined = new StringBuilder();
        for (String item : value) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(Base64.encodeToString(item.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return put(key, joined.toString());
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key);
        return value != null ? value : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return Long.parseLong(get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float decodeFloat(String key, float defaultValue) {
        try {
            return Float.parseFloat(get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public double decodeDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public byte[] decodeBytes(String key) {
        String value = get(key);
        try {
            return value != null ? Base64.decode(value, Base64.NO_WRAP) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String value = get(key);
        if (value == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        if (!value.isEmpty()) {
            for (String item : value.split(",")) {
                set.add(new String(Base64.decode(item, Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
        }
        return set;
    }

    /** Null when the key is missing or tClass has no public static CREATOR. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null || tClass == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return ((Parcelable.Creator<T>) tClass.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            Log.e("MMKV", "no CREATOR in " + tClass, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    public synchronized void clearAll() {
        mValues.clear();
        save();
    }
}
