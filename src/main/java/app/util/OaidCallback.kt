package app.util

/** Receives the device's OAID once it is known. */
interface OaidCallback {
    fun onGetOaid(oaid: String)
}
