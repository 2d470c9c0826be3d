package com.base.custom;

/**
 * The app's ad-info callback, carried by an {@code AdRequest} as its {@code adInfo}.
 */
public interface AdCallback {
}
