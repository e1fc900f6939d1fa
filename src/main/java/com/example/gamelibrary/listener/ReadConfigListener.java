/*
 * Callback interface whose readConfig method receives a path string.
 */
package com.example.gamelibrary.listener;

public interface ReadConfigListener {
    void readConfig(String path);
}
