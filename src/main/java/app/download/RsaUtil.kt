/*
 * Static helpers shared by the download and stats code: hex encoding, SHA-1, RSA and AES
 * encryption that return lowercase hex, okio stream adapters, coroutine launch and resume helpers
 * built on kotlinx internals, Lottie value parsing, Material shape helpers, process-name checks
 * and SharedPreferences-backed stats checks. The same object is also a Gson ObjectConstructor, an
 * OkHttp Authenticator and an IdSupplier. It holds shared state: the ciphers and the RSA key
 * factory are created on first use and reused by the synchronized encrypt methods. The prefs
 * handle is opened lazily from the stats config context, and the process name is cached after the
 * first lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.download

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.google.gson.internal.ObjectConstructor
import java.lang.reflect.InvocationTargetException
import common.AppUtils
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieComposition as Composition
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_CANCELLABLE_REUSABLE
import com.google.android.material.shape.CornerTreatment
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.UndispatchedCoroutine
import okhttp3.Response
import okhttp3.Authenticator
import okhttp3.Route
import identity.IdSupplier
import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.io.StringWriter
import java.net.Socket
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import com.airbnb.lottie.parser.moshi.JsonReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import com.airbnb.lottie.value.ScaleXY
import openid.OpenIdManager
import org.json.JSONException
import org.json.JSONObject
import report.InitConfig
import stats.StatsClient
import config.AppConfig
import request.Request
import result.RequestResult
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.Sink
import okio.source
import okio.Source
import support.SupportValues

object RsaUtil : ObjectConstructor<Any>, Authenticator, IdSupplier {
    /**
     * Lowercase digit table indexed by a nibble value from 0 to 15, so every hex string built here
     * is lowercase.
     */
    @JvmField
    val HEX_DIGITS: CharArray = charArrayOf(
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f',
    )

    @JvmField
    var aesCipher: Cipher? = null

    /**
     * Created on first use by encryptRsa and re-initialised with the caller's public key on every
     * call.
     */
    @JvmField
    var rsaCipher: Cipher? = null

    /**
     * Created once by encryptRsa and reused to turn each X.509 key spec into a PublicKey.
     */
    @JvmField
    var rsaKeyFactory: KeyFactory? = null

    /**
     * Handle to the "report_ad_counter" preferences file. reportHeartbeat, hasEventHappened and
     * loadInitConfig each open it on first use from StatsClient's context, so StatsClient must be
     * configured before any of them runs.
     */
    @JvmField
    var prefs: SharedPreferences? = null

    /**
     * Filled by isCurrentProcess once a process name has been resolved. While it is null or empty,
     * each call resolves the name again.
     */
    @JvmField
    var cachedProcessName: String? = null

    /**
     * Symbols are compared by reference, so each marker matches only itself.
     */
    @JvmField
    val REMOVED_TASK_MARKER: Symbol = Symbol("REMOVED_TASK")

    @JvmField
    val CLOSED_EMPTY: Symbol = Symbol("CLOSED_EMPTY")

    /**
     * Log tag for crypto failures, which are logged only when AppConfig.DEBUG_LOG is set.
     */
    private const val TAG: String = "stat.EncryptionUtil"

    /**
     * Returning null tells OkHttp not to answer the auth challenge, so the 401 or 407 response
     * goes back to the caller unchanged.
     */
    override fun authenticate(
        route: Route?,
        response: Response,
    ): okhttp3.Request? = null

    /**
     * 将字节数组转换成16进制字符串
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val hexDigits = HEX_DIGITS
        // Each byte becomes two characters, so the output length is twice the input length.
        val hex = CharArray(bytes.size shl 1)
        var i = 0
        for (b in bytes) {
            // Masking with 0xFF undoes sign extension. For example, the byte -85 becomes 171
            // (0xAB), whose high nibble 10 gives 'a' and low nibble 11 gives 'b'.
            val v = b.toInt() and 0xFF
            hex[i++] = hexDigits[v ushr 4]
            hex[i++] = hexDigits[v and 0x0F]
        }
        return String(hex)
    }

    @JvmStatic
    fun intToBytes(value: Int): ByteArray {
        // Big-endian layout: 0x01020304 gives [1, 2, 3, 4]. The remainder by 256 keeps 4, 0x0304
        // shifted by 8 gives 3, 0x020304 shifted by 16 gives 2, and the value shifted by 24 gives
        // 1.
        val src = ByteArray(4)
        src[3] = (value % (1 shl 8)).toByte()
        src[2] = (value % (1 shl 16) shr 8).toByte()
        src[1] = (value % (1 shl 24) shr 16).toByte()
        src[0] = (value shr 24).toByte()
        return src
    }

    @JvmStatic
    @Synchronized
    fun hashSha1(bytes: ByteArray?): String {
        // A null input fails at the non-null assertion. The NullPointerException is caught, so
        // null, like a missing SHA-1 provider, yields an empty string instead of the usual 40 hex
        // characters.
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
            digest.update(bytes!!)
            return bytesToHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            if (AppConfig.DEBUG_LOG) {
                Log.e(TAG, "Failed to encryptSHA1!", e)
            }
        } catch (e: NullPointerException) {
            if (AppConfig.DEBUG_LOG) {
                Log.e(TAG, "Failed to encryptSHA1!", e)
            }
        }

        return ""
    }

    /**
     * 16进制字符到数值的转换
     */
    @JvmStatic
    fun hexCharToInt(c: Char): Int {
        // Accepts either letter case. For example, 'C' and 'c' both give 12, and any other
        // character throws.
        if (c in '0'..'9') {
            return c - '0'
        }
        if (c in 'a'..'f') {
            return c - 'a' + 10
        }
        if (c in 'A'..'F') {
            return c - 'A' + 10
        }
        throw IllegalArgumentException("Unexpected hex digit: $c")
    }

    @JvmStatic
    @Synchronized
    fun encryptRsa(
        str: String?,
        publicKey: String?,
    ): String? {
        try {
            // A null input or one made only of characters up to space (Java trim semantics) is
            // returned as is, not encrypted.
            if (str == null || str.trim { it <= ' ' }.isEmpty()) {
                return str
            }
            // The key string must decode to DER X.509 SubjectPublicKeyInfo bytes. A null key fails
            // here and ends up in the catch, so the method returns null.
            val x509KeySpec = X509EncodedKeySpec(Base64Util.decode(publicKey!!.toByteArray()))
            if (rsaKeyFactory == null) {
                rsaKeyFactory = KeyFactory.getInstance("RSA")
            }
            val publicKeyRsa: PublicKey = rsaKeyFactory!!.generatePublic(x509KeySpec)
            if (rsaCipher == null) {
                rsaCipher = Cipher.getInstance("RSA")
            }
            val cipher = rsaCipher!!
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyRsa)
            // The plaintext is encoded as UTF-8 and the ciphertext is returned as lowercase hex.
            return bytesToHex(cipher.doFinal(str.toByteArray(charset("utf-8"))))
        } catch (e: Exception) {
            if (AppConfig.DEBUG_LOG) {
                Log.e(TAG, "Failed to encrypt via RSA.", e)
            }
        }

        return null
    }

    /**
     * AES加密：使用AES加密算法对字符串进行加密
     *
     * @param encryptStr 待加密的字符串
     * @param encryptKey 用于加密的key
     * @return 加密之后的字符串
     */
    @JvmStatic
    @Synchronized
    fun encryptAes(
        encryptStr: String?,
        encryptKey: ByteArray?,
    ): String? {
        try {
            if (encryptStr == null || encryptStr.trim { it <= ' ' }.isEmpty()) {
                return encryptStr
            }
            // The raw key bytes must have a valid AES length such as 16, 24 or 32. Any other
            // length makes init throw, and the method returns null.
            val key: SecretKey = SecretKeySpec(encryptKey, "AES")
            if (aesCipher == null) {
                aesCipher = Cipher.getInstance("AES")
            }
            val cipher = aesCipher!!
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return bytesToHex(cipher.doFinal(encryptStr.toByteArray(charset("utf-8"))))
        } catch (e: Exception) {
            if (AppConfig.DEBUG_LOG) {
                Log.e(TAG, "Failed to encrypt via AES.", e)
            }
        }

        return null
    }

    /**
     * AES加密：先解码key，再使用AES加密算法对字符串进行加密
     *
     * @param encryptStr 待加密的字符串
     * @param decryptKey 编码后的加密密钥
     * @return 加密之后的字符串
     */
    @JvmStatic
    @Synchronized
    fun encryptAesWithKey(
        encryptStr: String?,
        decryptKey: String?,
    ): String? {
        try {
            if (encryptStr == null || encryptStr.trim { it <= ' ' }.isEmpty()) {
                return encryptStr
            }
            // Same as encryptAes, except that the key is first decoded from its Base64Util text
            // form into raw bytes.
            val bytePublicKey: ByteArray = Base64Util.decode(decryptKey!!.toByteArray())
            val key: SecretKey = SecretKeySpec(bytePublicKey, "AES")
            if (aesCipher == null) {
                aesCipher = Cipher.getInstance("AES")
            }
            val cipher = aesCipher!!
            cipher.init(Cipher.ENCRYPT_MODE, key)
            return bytesToHex(cipher.doFinal(encryptStr.toByteArray(charset("utf-8"))))
        } catch (e: Exception) {
            if (AppConfig.DEBUG_LOG) {
                Log.e(TAG, "Failed to encrypt via AES.", e)
            }
        }

        return null
    }

    @JvmStatic
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope {
        // The scope is tied to the ViewModel and is cancelled when the ViewModel is cleared.
        return viewModel.viewModelScope
    }

    /**
     * True only when the error has a cause and its message contains the marker text. A null
     * message counts as no match.
     */
    @JvmStatic
    fun isAndroidGetsocknameError(error: AssertionError): Boolean =
        error.cause != null && (error.message?.contains("getsockname failed") ?: false)

    @JvmStatic
    fun isProbablyUtf8(buffer: Buffer): Boolean =
        try {
            val prefix = Buffer()
            // Copies at most 64 bytes into a separate buffer, so the caller's buffer is not
            // consumed.
            buffer.copyTo(prefix, 0L, buffer.size.coerceAtMost(64L))
            var result = true
            // Checks at most 16 code points. An empty buffer passes as UTF-8, and so do tabs and
            // newlines, because they are whitespace.
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    result = false
                    break
                }
            }
            result
        } catch (_: EOFException) {
            false // Truncated UTF-8 sequence.
        }

    /**
     * Bits of [defaults] mark the arguments that take their default values;
     * [start] is a start mode, where 0 stands for a missing one and 2 for lazy start.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher?,
        start: Int,
        block: Function2<Any?, Continuation<Any?>, Any?>,
        defaults: Int,
    ): Job {
        var startMode = start
        // Bit 1 of defaults ignores the dispatcher and uses an empty context. Without that bit,
        // the dispatcher must be non-null.
        val context: CoroutineContext = if ((defaults and 1) != 0) EmptyCoroutineContext else dispatcher!!
        // Bit 2 forces mode 1, which maps to CoroutineStart DEFAULT. For example, defaults 3
        // launches with an empty context and the default start.
        if ((defaults and 2) != 0) {
            startMode = 1
        }
        // Mode 0 cannot be mapped to a start, so it is rejected before indexing.
        if (startMode == 0) {
            throw NullPointerException()
        }
        // Indexing is one-based over the enum's order: 1 is DEFAULT, 2 is LAZY, 3 is ATOMIC and 4
        // is UNDISPATCHED. The block is a two-argument function (receiver, continuation), which
        // matches the compiled shape of a suspend receiver lambda.
        @Suppress("UNCHECKED_CAST")
        return scope.launch(context, CoroutineStart.values()[startMode - 1], block as suspend CoroutineScope.() -> Unit)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun parseColor(
        reader: JsonReader,
        composition: Composition,
    ): AnimatableColorValue =
        parseAnimatable("parseColor", reader, composition) as AnimatableColorValue

    /**
     * Unlike its siblings, this parser is called directly, with no reflection.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun parseFloat(
        reader: JsonReader,
        composition: Composition,
        isDp: Boolean,
    ): AnimatableFloatValue =
        AnimatableValueParser.parseFloat(reader, composition, isDp)

    @JvmStatic
    @Throws(IOException::class)
    fun parseInteger(
        reader: JsonReader,
        composition: Composition,
    ): AnimatableIntegerValue =
        parseAnimatable("parseInteger", reader, composition) as AnimatableIntegerValue

    @JvmStatic
    @Throws(IOException::class)
    fun parsePoint(
        reader: JsonReader,
        composition: Composition,
    ): AnimatablePointValue =
        parseAnimatable("parsePoint", reader, composition) as AnimatablePointValue

    // Lottie keeps its keyframe parsers package-private: its AnimatableValueParser method of that name does the work
    private fun parseAnimatable(
        name: String,
        reader: JsonReader,
        composition: Composition,
    ): Any =
        try {
            // The method is looked up by name on every call, and its receiver is null because the
            // target is static.
            AnimatableValueParser::class.java.getDeclaredMethod(name, JsonReader::class.java, Composition::class.java)
                .apply { isAccessible = true }.invoke(null, reader, composition)
        } catch (e: InvocationTargetException) {
            // Unwrapping the exception lets callers see the parser's own IOException or runtime
            // error, not the reflection wrapper.
            throw e.targetException
        }

    @JvmStatic
    fun setParentAbsoluteElevation(
        view: View,
        drawable: MaterialShapeDrawable,
    ) {
        // The work is skipped unless the drawable has an elevation overlay provider that is
        // enabled.
        val provider = drawable.drawableState.elevationOverlayProvider
        if (provider != null && provider.elevationOverlayEnabled) {
            var parent: ViewParent? = view.parent
            var absoluteElevation = 0.0f
            // Sums the elevation of every View ancestor and stops at the first parent that is not
            // a View, such as the root.
            while (parent is View) {
                absoluteElevation += ViewCompat.getElevation(parent)
                parent = parent.parent
            }
            val state = drawable.drawableState
            // updateZ runs only when the summed elevation actually changed.
            if (state.parentAbsoluteElevation != absoluteElevation) {
                state.parentAbsoluteElevation = absoluteElevation
                drawable.updateZ()
            }
        }
    }

    /**
     * Socket variants throw IOException when the socket's streams cannot be obtained. The stream
     * variants just wrap the given stream.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun socketSink(socket: Socket): Sink = socket.sink()

    @JvmStatic
    fun outputStreamSink(stream: OutputStream): Sink = stream.sink()

    @JvmStatic
    @Throws(IOException::class)
    fun socketSource(socket: Socket): Source = socket.source()

    @JvmStatic
    fun inputStreamSource(stream: InputStream): Source = stream.source()

    /**
     * The buffered wrappers own the given sink or source, so closing the wrapper closes the
     * underlying one too.
     */
    @JvmStatic
    fun bufferSink(sink: Sink): BufferedSink = sink.buffer()

    @JvmStatic
    fun bufferSource(source: Source): BufferedSource = source.buffer()

    /**
     * Suspends the caller until the block finishes on the given dispatcher, then returns the
     * block's result.
     */
    @JvmStatic
    suspend fun withCoroutineContext(
        dispatcher: CoroutineDispatcher,
        block: Function2<Any?, Continuation<Any?>, Any?>,
    ): Any? =
        @Suppress("UNCHECKED_CAST")
        withContext(dispatcher, block as suspend CoroutineScope.() -> Any?)

    // 每天触发一次的心跳判断，使用此方法
    @JvmStatic
    fun reportHeartbeat() {
        // 超过一天了之后再触发
        if (prefs == null) {
            // The preferences file must be open before the last trigger time can be read.
            prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        }
        // A stored value of 0 means no heartbeat has been recorded, so the first call always
        // reports.
        val lastTs = prefs!!.getLong("key_heartbeat_trigger_time", 0)
        val now = System.currentTimeMillis()
        if (StatsClient.config.debug) {
            Log.e("FunReportSdk", "check heartbeat")
        }
        if (lastTs != 0L) {
            // Days are compared by era, year and day of year in the device's default time zone,
            // not by elapsed hours. For example, 23:59 and then 00:01 the next day count as
            // different days and report again.
            val lastC = Calendar.getInstance()
            lastC.setTimeInMillis(lastTs)
            val nowC = Calendar.getInstance()
            nowC.setTimeInMillis(now)
            // 如果相同天就return
            val isSameDay =
                lastC.get(Calendar.ERA) == nowC.get(Calendar.ERA) &&
                    lastC.get(Calendar.YEAR) == nowC.get(Calendar.YEAR) &&
                    lastC.get(Calendar.DAY_OF_YEAR) == nowC.get(Calendar.DAY_OF_YEAR)
            if (isSameDay) {
                return
            }
        }
        if (prefs == null) {
            prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        }
        // The trigger time is saved before the report is sent, so a failing report is not retried
        // the same day.
        prefs!!.edit().putLong("key_heartbeat_trigger_time", now).apply()
        if (StatsClient.config.debug) {
            Log.e("FunReportSdk", "report heartbeat")
        }
        // The event carries the trigger time as its timestamp.
        StatsClient.report("xh_heartbeat", null, now)
    }

    /**
     * First resets the stored state for the id to the store's defaults. Then, only if a matching
     * task with options exists, it refreshes the notifier and posts a "download" event with the
     * task's enabled flag.
     */
    @JvmStatic
    fun refreshDownload(id: String?) {
        (DownloadServices.store as DownloadStore).update(id, DownloadStore.defaultState, DownloadStore.defaultValue)
        val task = DownloadManager.getInstance().findTask(id)
        if (task != null) {
            val options = task.options
            if (options != null) {
                val enabled = options.isEnabled()
                val taskId = task.id
                DownloadNotifier.update(enabled, DownloadNotifier.current)
                AppUtils.postEvent(SupportValues.createEvent("download", taskId, enabled, true))
            }
        }
    }

    /**
     * Each event has its own key, and an event name that was never written reads as false. A null
     * name uses the key ending in "null".
     */
    @JvmStatic
    fun hasEventHappened(eventName: String?): Boolean {
        if (prefs == null) {
            prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        }
        return prefs!!.getBoolean("key_event_happened_$eventName", false)
    }

    /**
     * Family 1 gives a cut corner. Every other value, including 0, gives a rounded corner.
     */
    @JvmStatic
    fun createCornerTreatment(cornerFamily: Int): CornerTreatment =
        when (cornerFamily) {
            1 -> CutCornerTreatment()
            else -> RoundedCornerTreatment()
        }

    @JvmStatic
    fun createResult(request: Request): RequestResult = RequestResult(request)

    @JvmStatic
    fun loadInitConfig(): InitConfig? {
        if (prefs == null) {
            prefs = StatsClient.config.context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        }
        // A missing or empty stored string means no config has been saved, so the method returns
        // null.
        val string = prefs!!.getString("key_init_config", null)
        if (TextUtils.isEmpty(string)) {
            return null
        }
        // Malformed JSON is printed and treated the same as a missing config.
        return try {
            InitConfig.fromJson(JSONObject(string))
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    suspend fun delay(delayInMillis: Long) {
        // A delay of zero or less returns at once, without entering the kotlinx delay.
        if (delayInMillis <= 0L) return // don't delay
        kotlinx.coroutines.delay(delayInMillis)
    }

    override fun getId(context: Context): String? {
        var result: String? = null
        val application: Context? =
            try {
                // The reflective ActivityThread.currentApplication method is resolved once and
                // cached in AppUtils for later calls.
                if (AppUtils.currentApplicationMethod == null) {
                    val method = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    AppUtils.currentApplicationMethod = method
                    method.isAccessible = true
                }
                AppUtils.currentApplicationMethod!!.invoke(null) as Context?
            } catch (e: Exception) {
                Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString())
                null
            }
        // With no current application or no support reported, the method returns null before
        // touching the cache.
        if (application == null || !OpenIdManager.getInstance().isSupported(application, false)) {
            return null
        }
        val manager = OpenIdManager.getInstance()
        val appContext = context.applicationContext
        val cache = manager.cache
        // A null cache leaves the result null.
        if (cache != null) {
            // The cached value is served while its expiry time is still in the future. Otherwise
            // the provider is queried again.
            if (cache.expireTime > System.currentTimeMillis()) {
                result = cache.value
            } else if (manager.isSupported(appContext, true)) {
                val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                var cursor: Cursor? = null
                try {
                    // The cache's app name is passed as the selection argument of the provider
                    // query.
                    cursor = appContext.contentResolver.query(uri, null, null, arrayOf(cache.appName), null)
                    if (cursor != null) {
                        val openIdResult = OpenIdManager.parseCursor(cursor)
                        result = openIdResult.value
                        // The value and its expiry are cached even when the result code is not
                        // 1000. A non-1000 code also refreshes the support state for later calls.
                        cache.value = result
                        cache.expireTime = openIdResult.expireTime
                        if (openIdResult.code != 1000) {
                            manager.refreshSupport(appContext)
                            if (!manager.isSupported(appContext, false)) {
                                "not support, forceQuery isSupported: " + manager.isSupported(appContext, true)
                            }
                        }
                    } else if (manager.isSupported(appContext, false)) {
                        "forceQuery isSupported : " + manager.isSupported(appContext, true)
                    }
                } catch (e: Exception) {
                    // Query failures are swallowed, so the method returns whatever result was set
                    // before the failure, possibly null.
                    e.message
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    cursor?.close()
                }
            }
        }
        return result
    }

    @JvmStatic
    fun getOrCreateCancellableContinuation(delegate: Continuation<Any?>): CancellableContinuationImpl<Any?> {
        // A continuation that is not dispatched cannot be reused, so it gets a fresh plain
        // cancellable wrapper.
        if (delegate !is DispatchedContinuation<*>) {
            return CancellableContinuationImpl(delegate, MODE_CANCELLABLE)
        }
        @Suppress("UNCHECKED_CAST")
        var cancellable = (delegate as DispatchedContinuation<Any?>).claimReusableCancellableContinuation()
        if (cancellable != null) {
            // A claimed continuation whose state cannot be reset is discarded, and a new reusable
            // one is built in its place.
            if (!cancellable.resetStateReusable()) {
                cancellable = null
            }
            if (cancellable != null) {
                return cancellable
            }
        }
        return CancellableContinuationImpl(delegate, MODE_CANCELLABLE_REUSABLE)
    }

    @JvmStatic
    fun onCreateInputConnection(
        view: View,
        info: EditorInfo,
        connection: InputConnection?,
    ) {
        // Only fills a missing hint, and only when an input connection was actually created.
        if (connection != null && info.hintText == null) {
            var parent: ViewParent? = view.parent
            while (parent is View) {
                // The nearest ancestor that provides a hint wins, and the search stops there.
                if (parent is WithHint) {
                    info.hintText = parent.getHint()
                    return
                }
                parent = parent.parent
            }
        }
    }

    @JvmStatic
    fun resume(
        task: DispatchedTask<Any?>,
        delegate: Continuation<Any?>,
        undispatched: Boolean,
    ) {
        // The task's state is turned into a Result: failure if it holds an exception, success
        // otherwise.
        val state = task.takeState()
        val exception = task.getExceptionalResult(state)
        val result: Result<Any?> =
            if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.getSuccessfulResult(state))
            }
        // The undispatched path resumes on the current thread. The delegate must then be a
        // DispatchedContinuation, or the cast throws.
        if (undispatched) {
            @Suppress("UNCHECKED_CAST")
            val dispatched = delegate as DispatchedContinuation<Any?>
            val continuation = dispatched.continuation
            val context = continuation.context
            // The continuation's thread-context elements are installed for the duration of the
            // resume.
            val oldValue = updateThreadContext(context, dispatched.countOrElement)
            val undispatchedCompletion: UndispatchedCoroutine<*>? =
                if (oldValue !== NO_THREAD_ELEMENTS) {
                    // When context elements were installed, the matching undispatched coroutine,
                    // if there is one, takes part in restoring them.
                    continuation.updateUndispatchedCompletion(context, oldValue)
                } else {
                    null
                }
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                // The old context is restored unless an undispatched coroutine still holds it and
                // reports that it is not yet cleared.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } else {
            delegate.resumeWith(result)
        }
    }

    @JvmStatic
    fun pointsToRect(values: FloatArray): RectF {
        val rect = RectF(
            Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY,
            Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY,
        )
        // Reads the values as x,y pairs, so an odd trailing value is ignored.
        var i = 1
        while (i < values.size) {
            // Rounds to one decimal place. For example, 1.26 times 10 is 12.6, which rounds to 13
            // and gives 1.3.
            val x = Math.round(values[i - 1] * 10) / 10.toFloat()
            val y = Math.round(values[i] * 10) / 10.toFloat()
            rect.left = if (x < rect.left) x else rect.left
            rect.top = if (y < rect.top) y else rect.top
            rect.right = if (x > rect.right) x else rect.right
            rect.bottom = if (y > rect.bottom) y else rect.bottom

            i += 2
        }
        // With no pairs, the infinite start bounds remain, and sort swaps them so left becomes
        // negative infinity and right positive infinity.
        rect.sort()
        return rect
    }

    /**
     * 获取当前设备的系统属性。
     *
     * @return 系统属性
     */
    @JvmStatic
    fun getSystemProperty(propName: String?): String? {
        // Stays empty when the hidden SystemProperties class or its method cannot be reached.
        var value: String? = ""
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            // The two-argument get is static, so the receiver is ignored. An empty string is
            // passed as the default for an unset property.
            value = clazz.getMethod("get", String::class.java, String::class.java).invoke(clazz, propName, "") as String?
        } catch (e: Exception) {
            // Do Nothing
        }
        return value
    }

    @JvmStatic
    fun isCurrentProcess(
        context: Context,
        processInfo: String?,
    ): Boolean {
        // 1. 获取当前进程名
        // 2. 获取当前 App 的进程名称
        // 如果 App processName 中带有 : ，说明是多进程的开发模式
        // 根据 processInfo 参数判断当前进程是否是子进程
        val currentProcessName: String?
        if (TextUtils.isEmpty(cachedProcessName)) {
            // Before Android P, the name is found by matching this pid among the running app
            // processes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                val pid = android.os.Process.myPid()
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                var name: String? = "unknown"
                if (am != null) {
                    val processes = am.runningAppProcesses
                    if (processes != null && processes.isNotEmpty()) {
                        for (info in processes) {
                            if (info.pid == pid) {
                                name = info.processName
                                cachedProcessName = name
                                break
                            }
                        }
                    } else {
                        // An empty process list falls back to the package name, which is not
                        // cached, so later calls look again.
                        name = context.packageName
                    }
                }
                currentProcessName = name
            } else {
                // From Android P on, the platform reports the process name directly.
                cachedProcessName = Application.getProcessName()
                currentProcessName = cachedProcessName
            }
        } else {
            currentProcessName = cachedProcessName
        }
        val pkgName = context.packageName
        // A name that does not start with the package name, such as "unknown", skips the checks
        // and falls through to true.
        if (!TextUtils.isEmpty(currentProcessName) && currentProcessName!!.startsWith(pkgName)) {
            // For example, with package "com.x" and current process "com.x:push", processInfo
            // "push" gives true, while null gives false because null means the main process.
            return if (processInfo == null) {
                pkgName == currentProcessName
            } else {
                "$pkgName:$processInfo" == currentProcessName
            }
        }
        return true // 无法获取进程名，默认启动
    }

    /**
     * 读取指定目录下的文件内容
     *
     * @param filePath 目录
     * @param fileName 文件名
     * @return 文件内容，文件不存在时返回null
     */
    @JvmStatic
    fun readTextFile(
        filePath: String?,
        fileName: String?,
    ): String? {
        var reader: BufferedReader? = null
        val fileContent = StringBuilder()
        try {
            // A missing file returns null. An existing but empty file returns an empty string.
            val file = File(filePath, fileName)
            if (file.exists()) {
                reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    // Lines are appended without separators, so line breaks are lost.
                    fileContent.append(line)
                }
            } else {
                return null
            }
        } catch (e: IOException) {
            // An IOException while reading returns the lines read so far.
            return fileContent.toString()
        } finally {
            try {
                // Close failures are ignored, so they never replace the result.
                reader?.close()
            } catch (e: Throwable) {
                // no op
            }
        }
        return fileContent.toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamAsString(stream: InputStream): String {
        val out = StringWriter()
        // Uses the platform default charset and leaves the stream open for the caller to close.
        val reader: Reader = InputStreamReader(stream)
        val buffer = CharArray(4096)
        while (true) {
            val nRead = reader.read(buffer)
            if (nRead == -1) {
                break
            }
            out.write(buffer, 0, nRead)
        }
        return out.toString()
    }

    @JvmStatic
    fun extractQuotedValue(str: String): String? {
        // Trailing empty parts are dropped as in String.split of Java
        val split = str.split("=").dropLastWhile { it.isEmpty() }
        return if (split.size > 1) {
            // Only the part after the first '=' is kept, with all quotes removed. For example,
            // charset="utf-8" gives utf-8, and a=b=c gives b. A string with no value after '=',
            // such as "a=", gives null.
            split[1].replace("\"", "")
        } else {
            null
        }
    }

    @JvmStatic
    fun checkArgument(expression: Boolean) {
        // Throws with no message, so the stack trace is the only context.
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Corners are listed as x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * pointsToRect turns such an array back into a rect, up to its rounding.
     */
    @JvmStatic
    fun rectToPoints(rect: RectF): FloatArray =
        floatArrayOf(
            rect.left,
            rect.top,
            rect.right,
            rect.top,
            rect.right,
            rect.bottom,
            rect.left,
            rect.bottom,
        )

    @Throws(IOException::class)
    fun parse(
        reader: JsonReader,
        scale: Float,
    ): Any {
        // Accepts either an array of numbers or two bare numbers in the reader's current context.
        val isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY
        if (isArray) {
            reader.beginArray()
        }
        val scaleX = reader.nextDouble().toFloat()
        val scaleY = reader.nextDouble().toFloat()
        // Any further values in the current container are skipped, so the reader is left
        // positioned for endArray.
        while (reader.hasNext()) {
            reader.skipValue()
        }
        if (isArray) {
            reader.endArray()
        }
        // Inputs are percentages scaled by the factor. For example, [50, 200] with scale 2 gives
        // (1.0, 4.0).
        return ScaleXY(scaleX / 100.0f * scale, scaleY / 100.0f * scale)
    }

    /**
     * Each call returns a new, empty ConcurrentHashMap for Gson to fill. That map type rejects
     * null keys and values.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()
}
