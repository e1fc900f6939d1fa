/*
 * Unchecked exception thrown for empty data under codes other than 0 or 1.
 */
package com.example.gamelibrary.http.exception;

public class EmptyDataException extends IllegalStateException {
    public EmptyDataException(String message) {
        super(message);
    }
}
