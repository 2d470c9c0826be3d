/*
 * Declares a presenter that loads data and binds or unbinds one FzztView.
 */
package com.module.fzztlibrary;

import com.module.library.base.BasePresenter;

public interface FzztPresenter extends BasePresenter {

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 绑定视图
     */
    void attachView(FzztView view);

    /**
     * 解除视图绑定
     */
    void detachView();

}
