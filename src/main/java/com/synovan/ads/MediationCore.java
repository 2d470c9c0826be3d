/*
 * Keeps the settings the SDK was started with in public static fields that any code reads
 * directly. Initializer.init writes all seven together and logs the user id, platform and channel.
 * Until init runs they are null and false, and each further init overwrites every field.
 */
package com.synovan.ads;

import android.app.Application;

import com.base.utils.AdLog;

/**
 * The mediation settings the SDK was started with.
 */
public final class MediationCore {
    public static Application application;
    public static String userId;
    public static String platform;
    public static String appKey;
    public static String channel;
    public static boolean autoPreload;
    public static boolean logEnabled;

    public static final class Initializer {
        public static void init(Application app, String userId, String platform, String appKey, String channel, boolean autoPreload, boolean logEnabled) {
            MediationCore.application = app;
            MediationCore.userId = userId;
            MediationCore.platform = platform;
            MediationCore.appKey = appKey;
            MediationCore.channel = channel;
            MediationCore.autoPreload = autoPreload;
            MediationCore.logEnabled = logEnabled;
            // The app key is left out of this log line.
            AdLog.log("mediation init: " + userId + ", " + platform + ", " + channel);
        }
    }
}
