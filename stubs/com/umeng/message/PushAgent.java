// Stand-in for Umeng's PushAgent (the Umeng push service is not served here). Registration gives
// this install a device token (made once, kept in preferences) as the push service would; the
// handlers the app sets are kept, and messages reach them through getMessageHandler() and
// getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import com.umeng.message.api.UPushRegisterCallback;
import java.util.UUID;

public class PushAgent {
    /** Touched by callers to tell that the push SDK is bundled. */
    public static final boolean a = true;

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
