package com.module.checkbatterylibrary.contract;

import android.app.Activity;

import com.module.library.base.BaseContract;

/**
 * attachActivity and detachActivity take the same Activity type and are declared as a pair.
 */
public interface BatteryCheckActivityContract extends BaseContract {
    /***
     * activity 绑定
     * @param activity
     */
    void attachActivity(Activity activity);

    /***
     * activity 解绑
     * @param activity
     */
    void detachActivity(Activity activity);
}
