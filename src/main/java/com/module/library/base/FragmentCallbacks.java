package com.module.library.base;

/**
 * Marker interface with no members; BaseFragment implements it.
 */
public interface FragmentCallbacks {
}
