package com.module.gamevaluelibrary;

import com.module.gamevaluelibrary.data.GameValueResult;
import com.module.library.base.BasePresenter;

import org.json.JSONException;

/**
 * Start, finish and double each pair a request method with an on...Result callback.
 * requestGameState may throw JSONException, and reportEvent takes id as an Integer, so it can be
 * null.
 */
public interface GameValuePresenter extends BasePresenter {

    /**
     * 获取游戏状态数据
     * @param gameId 游戏id
     * @throws JSONException
     */
    void requestGameState(String gameId) throws JSONException;

    /**
     * 游戏开始结果
     * @param gameId 游戏id
     * @param result
     */
    void onStartResult(String gameId, GameValueResult result);

    /**
     * 游戏结束请求
     * @param gameId 游戏id
     */
    void requestGameFinish(String gameId);

    /**
     * 游戏结束接口返回
     * @param gameId 游戏id
     * @param result
     */
    void onFinishResult(String gameId, GameValueResult result);

    /**
     * 请求翻倍接口
     * @param gameId 游戏id
     */
    void requestDouble(String gameId);

    /**
     * 翻倍接口结果
     * @param gameId 游戏id
     * @param result
     */
    void onDoubleResult(String gameId, GameValueResult result);

    /**
     * 上报
     * @param gameId 游戏id
     */
    void requestStat(String gameId);

    /**
     * 绑定 view
     * @param valueView
     */
    void attachView(GameValueView valueView);

    /***
     * 统计上报
     * @param type 交互类型
     * @param id 配置id
     * @param functionId 功能类型
     */
    void reportEvent(String type, Integer id, String functionId);

}
