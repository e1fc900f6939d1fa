/*
 * Keeps CommandThreads in one static map shared process-wide; adding an existing id replaces its
 * entry, and lookups of unknown ids return null.
 */
package com.example.gamelibrary.service;

import java.util.HashMap;

public class ManagerThread {

    private static HashMap<String, CommandThread> threads = new HashMap<String, CommandThread>();

    public static void addThread(String id, CommandThread thread) {
        threads.put(id, thread);
    }

    public static CommandThread getThread(String id) {
        return threads.get(id);
    }

    public static void removeThread(String id) {

        threads.remove(id);
    }
}
