// Stand-in for the reporting SDK's init config (the SDK is not served here): the JSON it was stored as.
package report

import org.json.JSONObject

class InitConfig(val json: JSONObject) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): InitConfig = InitConfig(json)
    }
}
