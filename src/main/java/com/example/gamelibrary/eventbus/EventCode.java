/*
 * Two constants, LOGIN and ROM_NOT_FOUND, with no fields or behavior.
 */
package com.example.gamelibrary.eventbus;

public enum EventCode {
    LOGIN,
    ROM_NOT_FOUND,
}
