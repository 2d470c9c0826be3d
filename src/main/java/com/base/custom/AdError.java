package com.base.custom;

public enum AdError {
    NO_CACHE("no cache and only show cache");

    public final String message;

    AdError(String message) {
        this.message = message;
    }
}
