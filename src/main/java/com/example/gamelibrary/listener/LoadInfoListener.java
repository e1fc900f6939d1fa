/*
 * Callback interface with a single argument-free onSuccess notification.
 */
package com.example.gamelibrary.listener;

public interface LoadInfoListener {
    void onSuccess();
}
