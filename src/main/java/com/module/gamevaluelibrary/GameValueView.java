package com.module.gamevaluelibrary;

import com.module.library.base.BaseContract;

public interface GameValueView extends BaseContract {



    /**
     * 游戏开始
     * @param gameId 游戏id
     * @param status 游戏状态
     */
    void onGameStart(String gameId, String status);

    /***
     * 游戏结束
     * @param gameId 游戏id
     * @param status 游戏状态
     */
    void onGameFinish(String gameId, String status);

    /***
     * 游戏结束回调
     * @param gameId 游戏id
     */
    void onGameEnd(String gameId);

    /***
     * 游戏事件
     * @param gameId 游戏id
     * @param type
     * @param json
     */
    void onGameEvent(String gameId, int type, String json);

    /**
     * 带默认参数的调用：mask 第 2 位置位时 status 取 null
     */
    final class GameValueDefaults {
        /**
         * Bit value 2 of mask replaces status with null: mask 2 or 3 passes null, mask 0 or 1
         * passes status. A non-null handler always throws before the view is called.
         */
        public static void onGameFinishDefault(GameValueView view, String gameId, String status, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onGameFinish");
            }
            view.onGameFinish(gameId, (mask & 2) != 0 ? null : status);
        }

        /**
         * Same rule as onGameFinishDefault, but forwarding to onGameStart.
         */
        public static void onGameStartDefault(GameValueView view, String gameId, String status, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onGameStart");
            }
            view.onGameStart(gameId, (mask & 2) != 0 ? null : status);
        }
    }

}
