package com.module.gamevaluelibrary.invite;

import com.module.gamevaluelibrary.data.InviteCodeResult;
import com.module.gamevaluelibrary.data.UserInviteInfoResult;
import com.module.library.base.BasePresenter;

/**
 * requestInviteInfo pairs with onInviteInfoResult, and enterInviteCode pairs with
 * onInviteCodeResult. Both callbacks receive the raw result objects.
 */
public interface InvitePresenter extends BasePresenter {

    /***
     * 邀请码结果
     * @param inviteCodeResult
     */
    void onInviteCodeResult(InviteCodeResult inviteCodeResult);

    /***
     * 获取邀请人数据
     * @param gameId
     */
    void requestInviteInfo(String gameId);

    /***
     * 邀请人数据结果
     * @param body
     */
    void onInviteInfoResult(UserInviteInfoResult body);

    /***
     * 绑定 view
     * @param view
     */
    void attachView(InviteView view);

    /***
     * 输入邀请码
     * @param inviteCode
     */
    void enterInviteCode(String inviteCode);

}
