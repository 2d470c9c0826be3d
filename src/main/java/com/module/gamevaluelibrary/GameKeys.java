/*
 * Holds string keys for game features as mutable static fields, read through getters on the shared
 * GameKeys.instance.
 */
package com.module.gamevaluelibrary;

public final class GameKeys {

    /**
     * Getters return the static fields, so reassigning a field changes what every getter call
     * returns.
     */
    public static final GameKeys instance = new GameKeys();

    public final String getOpenBox() {
        return openBox;
    }

    public final String getInvite() {
        return invite;
    }

    public final String getRandomAward() {
        return randomAward;
    }

    public final String getEvents() {
        return events;
    }

    public final String getEventsLh() {
        return eventsLh;
    }

    public final String getDoubleReward() {
        return doubleReward;
    }

    public final String getRedEnvelopeRain() {
        return redEnvelopeRain;
    }

    public final String getRedEnvelopeRainLh() {
        return redEnvelopeRainLh;
    }

    public final String getHighSignin() {
        return highSignin;
    }

    public final String getHighSigninNormal() {
        return highSigninNormal;
    }

    public final String getOtherConfig() {
        return otherConfig;
    }

    public final String getNewPlayerAward() {
        return newPlayerAward;
    }

    public final String getCharge() {
        return charge;
    }

    /**
     * 打开宝箱
     */
    public static   String openBox = "GameOpenbox";

    /**
     * 邀请
     */
    public static   String invite = "GameInvite";

    /**
     * 随机奖励
     */
    public static   String randomAward = "GameRandomAward";

    public static   String events = "GameEvents";

    /**
     * The same text as events with a "_LH" suffix; both are separate literals.
     */
    public static   String eventsLh = "GameEvents_LH";

    /**
     * 翻倍
     */
    public static   String doubleReward = "GameDouble";

    /**
     * 红包雨
     */
    public static  String redEnvelopeRain = "GameRedEnvelopeRain";

    /**
     * Spells out the eventsLh text, then a double underscore, then "redEnvelopeRain"; it is a
     * fixed literal, so changing eventsLh does not change it.
     */
    public static String redEnvelopeRainLh = "GameEvents_LH__redEnvelopeRain";

    /**
     * 高额签到
     */
    public static   String highSignin = "GameHighSignin";

    /**
     * Follows the same double-underscore pattern on the highSignin text, also as a fixed literal.
     */
    public static   String highSigninNormal = "GameHighSignin__Normal";

    public static   String otherConfig = "GameOtherConfig";

    /***
     * 新手奖励
     */
    public static   String newPlayerAward = "GameNewPlayerAward";

    public static   String charge = "GameCharge";
}
