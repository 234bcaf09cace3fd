// Part of the stand-in for the app's servers (see StandInServer): the classify API on api.example.
// It hands out access tokens and answers a classify request with guesses computed from the image it
// receives: the image's mean colour is compared with a small table of things and their usual colours,
// the nearest come first. An image it cannot read, or an unknown token, is an error answer.
package server

import java.io.ByteArrayInputStream
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse

object ClassifyRoutes : StandInServer.Route {
    private val things = listOf(
        "番茄" to intArrayOf(214, 48, 40), "橙子" to intArrayOf(240, 140, 30), "香蕉" to intArrayOf(235, 210, 70),
        "绿萝" to intArrayOf(60, 150, 60), "天空" to intArrayOf(90, 150, 230), "米饭" to intArrayOf(240, 240, 235),
        "小狗" to intArrayOf(150, 110, 70), "黑猫" to intArrayOf(30, 30, 30)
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
