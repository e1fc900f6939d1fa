/*
 * IOException carrying the msg field when the converter sees code 0.
 */
package com.example.gamelibrary.http.exception;

import java.io.IOException;

public class ErrorMsgException extends IOException {
    public ErrorMsgException(String message) {
        super(message);
    }
}
