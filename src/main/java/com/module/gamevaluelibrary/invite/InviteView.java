package com.module.gamevaluelibrary.invite;

import com.module.library.base.BaseContract;

/**
 * showMessageWithCode carries a code beside the message, while showMessage has none.
 */
public interface InviteView extends BaseContract {

    /***
     * 显示消息
     * @param message
     */
    void showMessage(String message);

    /***
     * 显示消息和 code
     * @param message
     * @param code
     */
    void showMessageWithCode(String message, String code);

}
