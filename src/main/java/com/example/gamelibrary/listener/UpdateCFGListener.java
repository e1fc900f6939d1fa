/*
 * Callback interface with a single argument-free updateCFG notification.
 */
package com.example.gamelibrary.listener;

public interface UpdateCFGListener {
    void updateCFG();
}
