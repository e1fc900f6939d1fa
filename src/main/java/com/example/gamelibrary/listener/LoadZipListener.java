/*
 * Callback interface that receives a zip file path as a string.
 */
package com.example.gamelibrary.listener;

public interface LoadZipListener {
    void loadZipFile(String zipPath);
}
