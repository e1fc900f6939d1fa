/*
 * Callback interface that receives progress reported as a string.
 */
package com.example.gamelibrary.listener;

public interface ProgressListener {
    void onProgress(String progress);
}
