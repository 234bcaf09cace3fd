// Stand-in for Umeng's UMConfigure (the Umeng SDK is not served here): it records the configuration
// the app hands it; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean umDebugLog = false;

    public static String appKey;
    public static String channel;
    public static String pushSecret;
    public static boolean preInitDone;
    public static boolean initDone;
    public static boolean processEvent;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        preInitDone = true;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.pushSecret = pushSecret;
        initDone = true;
    }
}
