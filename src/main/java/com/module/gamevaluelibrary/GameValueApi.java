package com.module.gamevaluelibrary;

import com.module.gamevaluelibrary.data.GameValueResult;
import com.module.gamevaluelibrary.data.InviteCodeResult;
import com.module.gamevaluelibrary.data.UserInviteInfoResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call sends a prebuilt RequestBody. start, finished, doubled and stat all return
 * GameValueResult, while the invite calls have their own result types. enterInviteCode also sends
 * the code as a separate Query parameter.
 */
public interface GameValueApi {

    /***
     * 获取游戏开始
     * @param body
     * @return
     */
    @POST("/api/v1/game/start")
    Observable<GameValueResult> startGame(@Body RequestBody body);

    /**
     * 邀请人信息
     * @param body
     * @return
     */
    @POST("/api/v1/activity/invite/getInviteInfo")
    Observable<UserInviteInfoResult> getInviteInfo(@Body RequestBody body);

    /**
     * 完成游戏
     * @param body
     * @return
     */
    @POST("/api/v1/game/finished")
    Observable<GameValueResult> finishGame(@Body RequestBody body);

    /**
     * 上传双倍
     * @param body
     * @return
     */
    @POST("/api/v1/game/doubled")
    Observable<GameValueResult> doubleGame(@Body RequestBody body);

    /**
     * 统计上传
     * @param body
     * @return
     */
    @POST("/api/v1/stat")
    Observable<GameValueResult> reportStat(@Body RequestBody body);

    /**
     * 被邀请人输入邀请码
     * @param inviteCode
     * @param params
     * @return
     */
    @POST("/api/v1/activity/invite/enterCode")
    Observable<InviteCodeResult> enterInviteCode(@Query("inviteCode") String inviteCode, @Body RequestBody params);
}
