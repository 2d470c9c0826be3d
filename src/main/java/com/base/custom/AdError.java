/*
 * Each constant carries a fixed message text, read through the public message field.
 */
package com.base.custom;

public enum AdError {
    NO_CACHE("no cahce and only show cache");

    public final String message;

    AdError(String message) {
        this.message = message;
    }
}
