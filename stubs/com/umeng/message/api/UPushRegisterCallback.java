// Stand-in for Umeng push's registration callback interface (the Umeng SDK is not served here).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
