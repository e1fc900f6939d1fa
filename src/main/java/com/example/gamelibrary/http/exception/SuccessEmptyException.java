/*
 * IOException carrying msg when the converter sees code 1 with empty data.
 */
package com.example.gamelibrary.http.exception;

import java.io.IOException;

public class SuccessEmptyException extends IOException {
    public SuccessEmptyException(String message) {
        super(message);
    }
}
