// Part of the stand-in for the app's servers (see StandInServer): the resource host's files.
// config/customer_phone.json maps an app package to its customer-service phone.
package server

import okhttp3.mockwebserver.MockResponse

object ResourceRoutes : StandInServer.Route {
    /** The customer-service phone of each app package. */
    val customerPhones = LinkedHashMap<String, String>()

    fun reset() = synchronized(this) { customerPhones.clear() }

    @Synchronized
    override fun answer(call: StandInServer.Call): MockResponse? =
        if (call.url.encodedPath == "/config/customer_phone.json") StandInServer.json(200, customerPhones) else null
}
