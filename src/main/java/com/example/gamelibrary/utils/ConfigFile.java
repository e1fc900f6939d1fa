/*
 * Keeps a config file's keys and values as strings in file order: the constructor fills them, the
 * setters change them and write saves them all. getString gives null for a missing key, while
 * getBoolean and getDouble go through require and throw IllegalArgumentException. A missing or
 * unreadable file leaves the map empty.
 */
package com.example.gamelibrary.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A config file of lines `key = "value"`. The constructor reads the file if it exists; write
 * stores every key again.
 */
public final class ConfigFile {
    /**
     * Insertion order means write keeps the file's key order and appends new keys at the end. A
     * key repeated in the file keeps its first position and its last value.
     */
    private final Map<String, String> map = new LinkedHashMap<>();

    public ConfigFile(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq < 0 || line.trim().startsWith("#")) continue;
                // Only the first '=' splits, so `a = b=c` gives key a and value b=c.
                String value = line.substring(eq + 1).trim();
                // Quotes come off only in pairs: `"x"` gives x and `""` gives an empty string. A
                // lone `"` stays as it is, because the length check keeps substring(1, 0) from
                // running.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                map.put(line.substring(0, eq).trim(), value);
            }
        } catch (IOException ignored) {
            // No file yet: start empty.
        }
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public void setInt(String key, int value) {
        map.put(key, String.valueOf(value));
    }

    public boolean keyExists(String key) {
        return map.containsKey(key);
    }

    public String getString(String key) {
        return map.get(key);
    }

    public boolean getBoolean(String key) {
        // parseBoolean yields true only for "true", in any case; other text such as 1 or yes gives
        // false.
        return Boolean.parseBoolean(require(key));
    }

    public double getDouble(String key) {
        return Double.parseDouble(require(key));
    }

    private String require(String key) {
        String value = map.get(key);
        if (value == null) {
            throw new IllegalArgumentException("Config key '" + key + "' not found");
        }
        return value;
    }

    public void write(String path) throws IOException {
        try (PrintWriter writer = new PrintWriter(new FileWriter(path))) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                writer.println(entry.getKey() + " = \"" + entry.getValue() + "\"");
            }
            // PrintWriter hides write errors, so checkError, which also flushes, is the only sign
            // that the data didn't reach the file.
            if (writer.checkError()) {
                throw new IOException("Failed to write " + path);
            }
        }
    }
}
