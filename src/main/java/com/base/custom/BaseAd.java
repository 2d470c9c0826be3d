/*
 * Implementers report their tag and their ad type, both as plain strings.
 */
package com.base.custom;

public interface BaseAd {
    String getTag();

    String getAdType();
}
