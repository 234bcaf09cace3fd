// Stand-in for Umeng's statistics agent (the Umeng SDK is not served here): it keeps the events the
// app reports, in order; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<Map<String, String>> events = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String key) {
        onEvent(context, key, new HashMap<String, String>());
    }

    public static synchronized void onEvent(Context context, String key, Map<String, String> params) {
        Map<String, String> event = new HashMap<>(params);
        event.put("event", key);
        events.add(event);
    }
}
