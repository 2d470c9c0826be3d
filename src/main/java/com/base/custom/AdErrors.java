/*
 * NoCacheError.create returns NO_CACHE's message text, not an exception or error object.
 */
package com.base.custom;

public final class AdErrors {

    public static final class NoCacheError {
        public static String create() {
            return AdError.NO_CACHE.message;
        }
    }
}
