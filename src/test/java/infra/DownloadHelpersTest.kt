/*
 * Calls small download helpers directly under Robolectric, with no activity. It checks the device
 * parameter map, the package hash, quiet closing, the install-failure toast and GrowableBuffer's
 * growth and draining.
 */
package infra

import android.content.Context
import app.download.DeviceParams
import app.download.GrowableBuffer
import app.download.InstallFailureToast
import app.download.PackageIdentity
import app.download.RsaUtil
import app.download.TokenProvider
import java.io.Closeable
import java.io.IOException
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownloadHelpersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun deviceParamsAreFilledOnce() {
        // Cleared first because the map is held statically and filled once; otherwise an earlier
        // fill would be checked.
        DeviceParams.params = null
        DeviceParams.fillParams(context)
        val params = DeviceParams.params
        assertEquals(context.packageName, params["pkg"])
        assertEquals(TokenProvider.getToken(context), params["tk"])
        // 35 is the SDK level the runner uses, the same value getSystemProperty reports in
        // RsaUtilTest.
        assertEquals("35", params["sdk"])
        assertEquals(context.resources.displayMetrics.widthPixels.toString(), params["w"])
        assertEquals(context.resources.configuration.locales[0].toLanguageTag(), params["lc"])
        assertEquals("-1", params["signmd5"])
    }

    @Test
    fun packageHashCloseQuietlyAndInstallToast() {
        // Expected hash: MD5 of the package name's bytes, as lowercase hex from bytesToHex.
        val md5 = MessageDigest.getInstance("MD5").digest(context.packageName.toByteArray())
        assertEquals(RsaUtil.bytesToHex(md5), PackageIdentity.getPackageHash())
        var closed = false
        // The closeable marks itself closed and then throws; closeQuietly must swallow the
        // IOException or the test fails here.
        PackageIdentity.closeQuietly(Closeable { closed = true; throw IOException("x") })
        assertTrue(closed)
        InstallFailureToast().run()
        assertEquals("安装失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun growableBufferDoublesAndDrains() {
        // An object expression subclasses GrowableBuffer; with arguments 10 and 5, alignedSize is
        // 8.
        val buf = object : GrowableBuffer(10, 5) {}
        assertEquals(8, buf.alignedSize)
        buf.ensureCapacity(10)
        buf.buffer[0] = 42
        buf.limit = 8192
        // With limit 8192, asking for one more byte doubles the array to 16384.
        buf.ensureCapacity(1)
        assertEquals(16384, buf.buffer.size)
        buf.limit = 2
        val dst = ByteArray(4)
        // drainTo fills dst from the start (42, then zeros) and then drops the array, so buffer is
        // null until the next ensureCapacity.
        buf.drainTo(4, dst)
        assertArrayEquals(byteArrayOf(42, 0, 0, 0), dst)
        assertNull(buf.buffer)
        // a request larger than the first size or than a doubling gets all its room
        buf.ensureCapacity(10000)
        assertEquals(10000, buf.buffer.size)
        buf.limit = 10000
        buf.ensureCapacity(30000)
        // From an empty buffer, 10000 gives exactly 10000; at limit 10000, a need of 30000 gives
        // 40000, the limit plus the request, not a doubling to 20000.
        assertEquals(40000, buf.buffer.size)
    }
}
