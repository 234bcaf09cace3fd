// Part of the stand-in for the app's servers (see StandInServer): the classify API on api.example.
// It hands out access tokens and answers a classify request with guesses computed from the image it
// receives: the image's mean colour is compared with the table of the kind the path names (animal,
// dish or plant: things and their usual colours), the nearest come first. An image it cannot read, an
// unknown token or an unknown kind is an error answer.
package server

import java.io.ByteArrayInputStream
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse

object ClassifyRoutes : StandInServer.Route {
    private val kinds = mapOf(
        "animal" to listOf(
            "小狗" to intArrayOf(150, 110, 70), "黑猫" to intArrayOf(30, 30, 30), "金鱼" to intArrayOf(240, 120, 30),
            "白兔" to intArrayOf(240, 240, 235), "青蛙" to intArrayOf(80, 160, 60), "鹦鹉" to intArrayOf(60, 120, 220)
        ),
        "dish" to listOf(
            "番茄炒蛋" to intArrayOf(225, 110, 40), "米饭" to intArrayOf(240, 240, 235), "红烧肉" to intArrayOf(140, 60, 30),
            "清炒菠菜" to intArrayOf(50, 120, 40), "皮蛋豆腐" to intArrayOf(90, 90, 80), "麻婆豆腐" to intArrayOf(200, 60, 40)
        ),
        "plant" to listOf(
            "番茄" to intArrayOf(214, 48, 40), "橙子" to intArrayOf(240, 140, 30), "香蕉" to intArrayOf(235, 210, 70),
            "绿萝" to intArrayOf(60, 150, 60), "薰衣草" to intArrayOf(150, 120, 200), "白玉兰" to intArrayOf(245, 240, 230)
        )
    )
    private val tokens = HashSet<String>()

    /** For tests: the token endpoint answers without a token. */
    @Volatile
    var refuseTokens = false

    /** For tests: how many of the next token calls fail with HTTP 500. */
    @Volatile
    var failingTokens = 0

    fun reset() = synchronized(this) { tokens.clear(); refuseTokens = false; failingTokens = 0 }

    private fun form(body: String) = body.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    @Synchronized
    override fun answer(call: StandInServer.Call): MockResponse? {
        if (call.url.host != "api.example" || call.method != "POST") return null
        val path = call.url.encodedPath
        val form = form(call.body)
        if (path == "/oauth/token") {
            if (failingTokens > 0) {
                failingTokens--
                return StandInServer.json(500, mapOf("error" to "server_error"))
            }
            if (refuseTokens || form["grant_type"] != "client_credentials") {
                return StandInServer.json(200, mapOf("error" to "invalid_client"))
            }
            val token = UUID.randomUUID().toString()
            tokens.add(token)
            return StandInServer.json(200, mapOf("access_token" to token, "expires_in" to 2592000))
        }
        if (!path.startsWith("/classify/")) return null
        if (call.query("access_token") !in tokens) {
            return StandInServer.json(200, mapOf("error_code" to 110, "error_msg" to "Access token invalid"))
        }
        val things = kinds[path.removePrefix("/classify/")]
            ?: return StandInServer.json(200, mapOf("error_code" to 216100, "error_msg" to "unknown classify kind"))
        val image = runCatching { ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(form["image"].orEmpty()))) }.getOrNull()
            ?: return StandInServer.json(200, mapOf("error_code" to 216201, "error_msg" to "image format error"))
        val mean = LongArray(3)
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val rgb = image.getRGB(x, y)
            mean[0] += (rgb shr 16 and 255).toLong(); mean[1] += (rgb shr 8 and 255).toLong(); mean[2] += (rgb and 255).toLong()
        }
        val pixels = image.width.toLong() * image.height
        val guesses = things.map { (name, colour) ->
            val distance = Math.sqrt((0..2).sumOf { Math.pow((mean[it] / pixels - colour[it]).toDouble(), 2.0) })
            mapOf("name" to name, "score" to Math.round((1 - distance / 441.7) * 1000) / 1000.0)
        }.sortedByDescending { it["score"] as Double }.take(form["top_num"]?.toIntOrNull() ?: 5)
        return StandInServer.json(200, mapOf("error_code" to 0, "result" to guesses))
    }
}
