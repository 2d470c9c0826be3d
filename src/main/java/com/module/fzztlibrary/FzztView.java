/*
 * Declares a view contract for showing and hiding a loading indicator.
 */
package com.module.fzztlibrary;

import com.module.library.base.BaseContract;

public interface FzztView extends BaseContract {

    /**
     * 展示加载中
     */
    void showLoading();

    /***
     * 隐藏加载中
     */
    void hideLoading();

}
