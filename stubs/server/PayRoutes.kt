// Part of the stand-in for the app's servers (see StandInServer): the pay API (/api/v1/...). Devices
// register by logging in; every call is checked against its "vc" signature (an unknown device or a
// bad signature gets an empty 401/403); orders get new ids and stay unpaid unless a test's own call
// (markPaid, payNewOrders) pays them. A passed VIP audit gives the device an exchanged VIP.
package server

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

object PayRoutes : StandInServer.Route {
    private const val SIGN_KEY = "YOUR_HTTP_SIGN_KEY"
    private const val GATEWAY = "https://openapi.alipay.com/gateway.do?"
    /** The pay server's host in the code's TEST environment. */
    private const val HOST = "10.48.0.82"

    /** The products on sale: payType 0 WeChat / 1 Alipay, productType 2 subscription, renewType 1 auto-renew, price in cents, period in months. */
    val products = listOf(
        mapOf("skuId" to "vip_month", "name" to "连续包月会员", "payType" to 1, "productType" to 2, "renewType" to 1, "price" to 1800, "period" to 1),
        mapOf("skuId" to "vip_year", "name" to "年度会员", "payType" to 1, "productType" to 2, "renewType" to 0, "price" to 9800, "period" to 12),
        mapOf("skuId" to "vip_month_wx", "name" to "微信连续包月会员", "payType" to 0, "productType" to 2, "renewType" to 0, "price" to 1800, "period" to 1),
    )

    class Subscription(val product: Map<String, Any>, val expireTime: Long, var status: Int, val exchanged: Boolean = false)
    class Order(val id: String, val token: String, val product: Map<String, Any>, var paid: Boolean = false)

    private val registered = HashSet<String>()
    private val subscriptions = HashMap<String, Subscription>()
    val orders = LinkedHashMap<String, Order>()
    private val auditAccounts = HashMap<String, String>()

    /** For tests: how many of the next logins fail. */
    @Volatile
    var failingLogins = 0

    /** For tests: new orders are paid at once (as if the user paid in the pay app). */
    @Volatile
    var payNewOrders = false

    fun reset() = synchronized(this) {
        registered.clear(); subscriptions.clear(); orders.clear(); auditAccounts.clear(); failingLogins = 0; payNewOrders = false
    }

    fun isRegistered(token: String) = synchronized(this) { token in registered }

    /** For tests: the order is paid (the last one by default), which starts its subscription. */
    fun markPaid(orderId: String? = null) = synchronized(this) {
        val order = orders[orderId ?: orders.keys.last()]!!
        order.paid = true
        val months = (order.product["period"] as Int).toLong()
        val auto = order.product["renewType"] == 1
        subscriptions[order.token] = Subscription(order.product, System.currentTimeMillis() + months * 30 * 86_400_000L, if (auto) 1 else 0)
    }

    /** For tests: an account the VIP audit accepts. */
    fun addAuditAccount(name: String, pwd: String) = synchronized(this) { auditAccounts[name] = pwd }

    fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    @Synchronized
    override fun answer(call: StandInServer.Call): MockResponse? {
        val path = call.url.encodedPath
        if (call.url.host != HOST || !path.startsWith("/api/v1/")) return null
        val token = call.query("tk") ?: return MockResponse().setResponseCode(401)
        val signed = listOf("tk", "pkg", "vn", "lang", "ts").joinToString("") { call.query(it).orEmpty() }
        if (md5(signed + SIGN_KEY) != call.query("vc")) {
            return MockResponse().setResponseCode(403)
        }
        if (path == "/api/v1/user/login") {
            if (failingLogins > 0) {
                failingLogins--
                return StandInServer.json(500, mapOf("message" to mapOf("code" to 500)))
            }
            registered.add(token)
            return StandInServer.json(200, mapOf("message" to mapOf("code" to 200)))
        }
        if (token !in registered) return MockResponse().setResponseCode(401)
        val sub = subscriptions[token]?.takeIf { it.expireTime > System.currentTimeMillis() }
        return when (path) {
            "/api/v1/user/info" -> StandInServer.json(200, mapOf(
                "userId" to "u" + md5(token).take(8), "fallbackId" to token.take(8), "isVip" to (sub != null),
                "isWholeLifeVip" to false, "exchangeVip" to (sub?.exchanged == true),
                "expireDate" to (sub?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it.expireTime) } ?: ""),
            ))
            "/api/v1/sku/payment/pay" -> order(token, call)
            "/api/v1/sku/payment/unsubscribe" -> StandInServer.json(200, mapOf("code" to 200, "data" to when (sub?.status) {
                1 -> mapOf("success" to true).also { sub.status = 2 }
                2 -> mapOf("success" to false, "code" to "H4041")
                else -> mapOf("success" to false, "code" to "H4040")
            }))
            "/api/v1/user/subscribe/info" -> StandInServer.json(200, mapOf("code" to 200, "data" to sub?.let {
                mapOf("expireTime" to it.expireTime, "price" to it.product["price"], "payType" to it.product["payType"], "status" to it.status)
            }))
            "/api/v1/payment/channel/config" -> StandInServer.json(200, mapOf("code" to 200, "data" to mapOf("skuList" to products)))
            "/api/v1/vip/audit" -> {
                val body = call.json()
                val pass = auditAccounts[body.get("name")?.asString] == body.get("pwd")?.asString && body.has("name")
                if (pass) subscriptions[token] = Subscription(products[1], System.currentTimeMillis() + 365 * 86_400_000L, 0, true)
                StandInServer.json(200, mapOf("code" to 200, "info" to mapOf("isPass" to pass)))
            }
            else -> null
        }
    }

    private fun order(token: String, call: StandInServer.Call): MockResponse {
        val body = call.json()
        val product = products.firstOrNull { it["skuId"] == body.get("skuId")?.asString }
            ?: return StandInServer.json(200, mapOf("code" to 404, "data" to null))
        val order = Order("o" + (orders.size + 1), token, product)
        orders[order.id] = order
        if (payNewOrders) markPaid(order.id)
        val price = "%.2f".format(Locale.US, (product["price"] as Int) / 100.0)
        val data = if (body.get("payType")?.asInt == 0) {
            val nonce = md5(order.id + token).take(16)
            val ts = (System.currentTimeMillis() / 1000).toString()
            mapOf("appId" to "wx0000000000000000", "partnerId" to "1900000000", "prepayId" to "wx" + order.id,
                "packageValue" to "Sign=WXPay", "nonceStr" to nonce, "timeStamp" to ts,
                "sign" to md5("wx" + order.id + nonce + ts + SIGN_KEY), "payOrderId" to order.id)
        } else {
            val biz = "biz_content={\"out_trade_no\":\"${order.id}\",\"total_amount\":\"$price\",\"subject\":\"${product["skuId"]}\"}"
            val params = if (product["renewType"] == 1) "${GATEWAY}method=alipay.user.agreement.page.sign&$biz"
            else "method=alipay.trade.app.pay&$biz"
            mapOf("aliPayParams" to params + "&sign=" + md5(params + SIGN_KEY), "payOrderId" to order.id)
        }
        return StandInServer.json(200, mapOf("code" to 200, "data" to data))
    }
}
