// Stand-in for Umeng push's message (the Umeng SDK is not served here): title, text and extras.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String content;
    public Map<String, String> extra;

    public UMessage(String title, String content, Map<String, String> extra) {
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "UMessage(title=" + title + ", content=" + content + ", extra=" + extra + ")";
    }
}
