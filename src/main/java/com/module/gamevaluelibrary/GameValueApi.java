package com.module.gamevaluelibrary;

import com.module.gamevaluelibrary.data.GameValueResult;
import com.module.gamevaluelibrary.data.InviteCodeResult;
import com.module.gamevaluelibrary.data.UserInviteInfoResult;

import okhttp3.RequestBody;

import retrofit2.http.l;
import retrofit2.http.q;

/**
 * Every call sends a prebuilt RequestBody. start, finished, doubled and stat all return
 * GameValueResult, while the invite calls have their own result types. enterInviteCode also sends
 * the code as a separate q parameter.
 */
public interface GameValueApi {

    /***
     * 获取游戏开始
     * @param body
     * @return
     */
    @l("/api/v1/game/start")
    io.reactivex.g<GameValueResult> startGame(@retrofit2.http.a_2 RequestBody body);

    /**
     * 邀请人信息
     * @param body
     * @return
     */
    @l("/api/v1/activity/invite/getInviteInfo")
    io.reactivex.g<UserInviteInfoResult> getInviteInfo(@retrofit2.http.a_2 RequestBody body);

    /**
     * 完成游戏
     * @param body
     * @return
     */
    @l("/api/v1/game/finished")
    io.reactivex.g<GameValueResult> finishGame(@retrofit2.http.a_2 RequestBody body);

    /**
     * 上传双倍
     * @param body
     * @return
     */
    @l("/api/v1/game/doubled")
    io.reactivex.g<GameValueResult> doubleGame(@retrofit2.http.a_2 RequestBody body);

    /**
     * 统计上传
     * @param body
     * @return
     */
    @l("/api/v1/stat")
    io.reactivex.g<GameValueResult> reportStat(@retrofit2.http.a_2 RequestBody body);

    /**
     * 被邀请人输入邀请码
     * @param inviteCode
     * @param params
     * @return
     */
    @l("/api/v1/activity/invite/enterCode")
    io.reactivex.g<InviteCodeResult> enterInviteCode(@q("inviteCode") String inviteCode, @retrofit2.http.a_2 RequestBody params);
}
