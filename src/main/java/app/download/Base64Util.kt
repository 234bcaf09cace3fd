package app.download

import android.util.Base64

object Base64Util {

    // Keys come as Base64 text, line breaks allowed
    @JvmStatic
    fun decode(bytes: ByteArray): ByteArray = Base64.decode(bytes, Base64.DEFAULT)
}
