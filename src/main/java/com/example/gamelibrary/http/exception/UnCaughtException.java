/*
 * IOException thrown when code is neither 0 nor 1 but data is non-empty.
 */
package com.example.gamelibrary.http.exception;

import java.io.IOException;

public class UnCaughtException extends IOException {
    public UnCaughtException(String message) {
        super(message);
    }
}
