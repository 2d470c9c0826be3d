package com.module.library.base;

/**
 * Marker interface with no members; presenter contracts extend it.
 */
public interface BasePresenter {
}
