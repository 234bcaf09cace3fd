/*
 * Exercises the helpers gathered on RsaUtil under Robolectric. They cover hex, SHA-1, RSA and AES,
 * process-name checks and a once-a-day heartbeat with flags in shared preferences. They also cover
 * file, stream and rect helpers, a system property, an OAID read through a content provider,
 * download refresh, and coroutine, okio, Lottie, shape and input-connection helpers. The
 * file-level Suppress lets the tests reach members Kotlin would otherwise hide. Tests reset
 * RsaUtil's static caches, cachedProcessName and prefs, because they outlive one test.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package infra

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.WithHint
import analytics.awaitStartHeartbeat
import androidx.lifecycle.ViewModel
import app.download.DownloadManager
import app.download.DownloadNotifier
import app.download.DownloadServices
import app.download.DownloadStore
import app.download.RsaUtil
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.ScaleXY
import com.google.android.material.shape.CutCornerTreatment
import common.AppUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okio.Buffer
import okio.buffer
import openid.OpenIdManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stats.StatsClient
import stats.StatsConfig
import support.SupportValues

@RunWith(RobolectricTestRunner::class)
class RsaUtilTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Reverses bytesToHex two characters at a time, high digit first; "0a" gives 0*16+10 = 10.
     */
    private fun hexToBytes(hex: String) = ByteArray(hex.length / 2) {
        (RsaUtil.hexCharToInt(hex[2 * it]) * 16 + RsaUtil.hexCharToInt(hex[2 * it + 1])).toByte()
    }

    @Test
    fun hexShaAndEncryptionRoundTrips() {
        // intToBytes is big-endian: 0x01020aff becomes 01, 02, 0a, ff.
        assertEquals("01020aff", RsaUtil.bytesToHex(RsaUtil.intToBytes(0x01020aff)))
        // The standard SHA-1 test vector for abc, in lowercase hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", RsaUtil.hashSha1("abc".toByteArray()))
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
        // The public key goes in as Base64 text (MIME-style here) and the ciphertext comes out as
        // hex, which the test decodes and decrypts with the private key.
        val rsaHex = RsaUtil.encryptRsa("secret", Base64.getMimeEncoder().encodeToString(keys.public.encoded))!!
        val rsa = Cipher.getInstance("RSA").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("secret", String(rsa.doFinal(hexToBytes(rsaHex))))
        val key = ByteArray(16) { (it * 3).toByte() }
        // The default AES transformation on the JDK is ECB with PKCS5 padding, so this round trip
        // holds only if encryptAes uses it too.
        val aes = Cipher.getInstance("AES").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }
        assertEquals("hello", String(aes.doFinal(hexToBytes(RsaUtil.encryptAes("hello", key)!!))))
        // The same 16 key bytes as Base64 text; one cipher decrypts both outputs.
        val withKey = RsaUtil.encryptAesWithKey("hello", Base64.getEncoder().encodeToString(key))!!
        assertEquals("hello", String(aes.doFinal(hexToBytes(withKey))))
        // a failed encryption gives no text, not the plain text
        assertNull(RsaUtil.encryptRsa("secret", "bm90IGEga2V5"))
        // Five bytes is not an AES key length.
        assertNull(RsaUtil.encryptAes("hello", ByteArray(5)))
        assertNull(RsaUtil.encryptAesWithKey("hello", "AAAAAAA="))
    }

    @Test
    fun processCheckForMainAndSubProcess() {
        RsaUtil.cachedProcessName = null
        // With the cache empty, null (the main process) matches and push does not; a cached
        // package:push name flips both answers.
        assertTrue(RsaUtil.isCurrentProcess(context, null))
        assertFalse(RsaUtil.isCurrentProcess(context, "push"))
        RsaUtil.cachedProcessName = context.packageName + ":push"
        assertTrue(RsaUtil.isCurrentProcess(context, "push"))
        assertFalse(RsaUtil.isCurrentProcess(context, null))
        // Cleared again so later tests see an uncached name.
        RsaUtil.cachedProcessName = null
    }

    @Test
    fun heartbeatOncePerDayEventFlagsAndStoredInitConfig() {
        // Waits for the start heartbeat first, so it cannot add an event after events.clear().
        awaitStartHeartbeat()
        StatsClient.config = StatsConfig().apply { this.context = this@RsaUtilTest.context }
        // Dropping the cached preferences makes RsaUtil open them again from this test's context.
        RsaUtil.prefs = null
        val prefs = context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        prefs.edit().remove("key_heartbeat_trigger_time").commit() // App's start already beat today
        StatsClient.events.clear()
        RsaUtil.reportHeartbeat()
        RsaUtil.reportHeartbeat()
        // Two calls on the same day record one event; the second finds the trigger time the first
        // stored.
        assertEquals(listOf("xh_heartbeat"), StatsClient.events.map { it.name })
        // Moving the stored time back 86,400,000 ms, one day, lets the next call beat again.
        prefs.edit().putLong("key_heartbeat_trigger_time", System.currentTimeMillis() - 86_400_000L).commit()
        RsaUtil.reportHeartbeat()
        assertEquals(2, StatsClient.events.size)

        assertFalse(RsaUtil.hasEventHappened("pay"))
        prefs.edit().putBoolean("key_event_happened_pay", true).commit()
        // hasEventHappened reads key_event_happened_ plus the name from the same preferences.
        assertTrue(RsaUtil.hasEventHappened("pay"))
        assertNull(RsaUtil.loadInitConfig())
        prefs.edit().putString("key_init_config", "{\"interval\":30}").commit()
        assertEquals(30, RsaUtil.loadInitConfig()!!.json.getInt("interval"))
        prefs.edit().putString("key_init_config", "{broken").commit()
        // loadInitConfig gives null for a missing key and for text that is not valid JSON, instead
        // of throwing.
        assertNull(RsaUtil.loadInitConfig())
        RsaUtil.prefs = null // the next test's App has other preferences
    }

    @Test
    fun filesStreamsRectsAndSystemProperty() {
        val dir = context.cacheDir
        File(dir, "a.txt").writeText("line1\nline2")
        // Lines are joined without their breaks; a missing file gives null.
        assertEquals("line1line2", RsaUtil.readTextFile(dir.path, "a.txt"))
        assertNull(RsaUtil.readTextFile(dir.path, "missing.txt"))
        // The é round trip needs UTF-8 on both sides; byteInputStream encodes UTF-8 by default.
        assertEquals("héllo", RsaUtil.readStreamAsString("héllo".byteInputStream()))
        val points = RsaUtil.rectToPoints(RectF(1f, 2f, 3f, 4f))
        // Corners as (left, top), (right, top), (right, bottom), (left, bottom); pointsToRect
        // takes the eight values back to the same RectF.
        assertArrayEquals(floatArrayOf(1f, 2f, 3f, 2f, 3f, 4f, 1f, 4f), points, 0f)
        assertEquals(RectF(1f, 2f, 3f, 4f), RsaUtil.pointsToRect(points))
        // Same level 35 that DeviceParams reports for the runner.
        assertEquals("35", RsaUtil.getSystemProperty("ro.build.version.sdk"))
    }

    class OpenIdProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("value", "code", "expired")).apply { addRow(arrayOf("oaid-1", 1000, Long.MAX_VALUE)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun oaidFromTheOpenIdProviderAndDownloadRefresh() {
        // Registered in the package manager and set up under the same authority, so the provider
        // can both be found and be queried.
        shadowOf(context.packageManager).addOrUpdateProvider(ProviderInfo().apply {
            authority = "com.meizu.flyme.openidsdk"; packageName = context.packageName; name = OpenIdProvider::class.java.name
        })
        Robolectric.setupContentProvider(OpenIdProvider::class.java, "com.meizu.flyme.openidsdk")
        OpenIdManager.getInstance().refreshSupport(context) // the app's start found no provider yet
        assertEquals("oaid-1", RsaUtil.getId(context))

        val store = DownloadServices.store as DownloadStore
        store.update("t1", 4, 99L)
        DownloadManager.getInstance().tasks["t1"] = DownloadManager.Task("t1", DownloadManager.Options(true))
        RsaUtil.refreshDownload("t1")
        // The store held (4, 99L) for t1; refreshing a task the manager holds must reset it to (0,
        // 0L).
        assertEquals(0 to 0L, store.states["t1"])
        assertTrue(DownloadNotifier.enabled)
        // The refresh also enables the notifier and records a download event for t1.
        assertEquals(SupportValues.Event("download", "t1", true, true), AppUtils.events.last())
    }

    /**
     * Supplies a hint, so the input-connection helper has one to find on the child's parent.
     */
    class HintFrame(context: Context) : FrameLayout(context), WithHint {
        override fun getHint(): CharSequence = "hint"
    }

    @Test
    fun libraryCopies() = runBlocking {
        var ran = false
        // join makes the test wait until the block has run.
        RsaUtil.launch(this, null, 0, { _, _ -> ran = true; Unit }, 3).join()
        assertTrue(ran)
        assertEquals(5, RsaUtil.withCoroutineContext(Dispatchers.Default, { _, _ -> 5 }))
        RsaUtil.delay(1)
        val cancellable = RsaUtil.getOrCreateCancellableContinuation(Continuation(EmptyCoroutineContext) {})
        cancellable.resumeWith(Result.success("v"))
        var resumed: Any? = null
        // The cancellable continuation already holds v; resume hands that result on to the second
        // continuation.
        RsaUtil.resume(cancellable, Continuation(EmptyCoroutineContext) { resumed = it.getOrNull() }, false)
        assertEquals("v", resumed)
        val model = object : ViewModel() {}
        // The scope is cached per model, so both calls return the same object.
        assertSame(RsaUtil.getViewModelScope(model), RsaUtil.getViewModelScope(model))

        val bytes = ByteArrayOutputStream()
        // Closing the buffered sink flushes its bytes into the stream before they are read back.
        RsaUtil.bufferSink(RsaUtil.outputStreamSink(bytes)).writeUtf8("okio").close()
        assertEquals("okio", RsaUtil.bufferSource(RsaUtil.inputStreamSource(bytes.toByteArray().inputStream())).readUtf8())

        fun json(text: String) = JsonReader.of(Buffer().writeUtf8(text))
        val composition = LottieComposition()
        assertEquals(5f, RsaUtil.parseFloat(json("{\"k\":5}"), composition, false).keyframes[0].startValue)
        // Lottie values sit under k; the colour [1,0,0,1] becomes opaque red, 0xFFFF0000, and
        // points are scaled by dpScale.
        assertEquals(0xFFFF0000.toInt(), RsaUtil.parseColor(json("{\"k\":[1,0,0,1]}"), composition).keyframes[0].startValue)
        assertEquals(50, RsaUtil.parseInteger(json("{\"k\":50}"), composition).keyframes[0].startValue)
        assertEquals(3f * Utils.dpScale(), RsaUtil.parsePoint(json("{\"k\":[3,4]}"), composition).keyframes[0].startValue!!.x)
        // Divides by 100 and multiplies by the scale 2: 50 gives 1 and 200 gives 4.
        val scale = RsaUtil.parse(json("[50,200]"), 2f) as ScaleXY
        assertEquals(1f, scale.scaleX)
        assertEquals(4f, scale.scaleY)
        assertTrue(RsaUtil.createCornerTreatment(1) is CutCornerTreatment)

        val child = View(context)
        HintFrame(context).addView(child)
        val info = EditorInfo()
        // The hint comes from the HintFrame parent, not from the child view.
        RsaUtil.onCreateInputConnection(child, info, BaseInputConnection(child, false))
        assertEquals("hint", info.hintText)
        assertTrue(RsaUtil.construct() is ConcurrentHashMap<*, *>)
    }
}
