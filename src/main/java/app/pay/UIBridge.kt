/*
 * Holds optional callbacks supplied by the host app for loading avatars, showing and hiding a
 * loading indicator, and receiving WeChat pay responses; each defaults to null.
 */
package app.pay

import android.app.Activity
import android.widget.ImageView
import com.tencent.mm.opensdk.modelbase.BaseResp

data class UIBridge(
        val loadAvatar: ((imgv: ImageView) -> Unit)? = null,
        val showLoading: ((Activity) -> Unit)? = null,
        val hideLoading: ((Activity) -> Unit)? = null,
        val wxPayResponse: ((BaseResp) -> Unit)? = null
)
