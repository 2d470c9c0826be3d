package com.module.checkbatterylibrary.contract;

import com.module.library.base.BasePresenter;

/**
 * Despite the View name, this extends BasePresenter, not BaseContract. reportBatteryInfo takes
 * every reading, including level, as a String.
 */
public interface BatteryCheckView extends BasePresenter {

    /***
     * 显示电池等级
     * @param level
     */
    void showLevel(int level);

    /***
     * 上报电池信息
     * @param level
     * @param subStat
     * @param current
     * @param voltage
     * @param status1
     * @param status2
     */
    void reportBatteryInfo(String level, String subStat, String current, String voltage, String status1, String status2);

    /***
     * 展示消息
     * @param msg 消息内容
     */
    void showMessage(String msg);

    /***
     * 设置开关
     * @param key
     * @param value
     */
    void updateSwitch(String key, boolean value);
}
