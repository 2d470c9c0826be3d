/*
 * Empty marker interface that view contracts such as FzztView extend.
 */
package com.module.library.base;

public interface BaseContract {
}
