/*
 * Builds a Retrofit instance whose OkHttp client runs every request through
 * ResponseBodyInterceptor and CommonHeaderInterceptor, with 15-second timeouts and, when
 * AppConfig.DEBUG_LOG is set, full body logging. CommonHeaderInterceptor rewrites each outgoing
 * URL, appending query parameters from the token provider, the manifest's channel metadata, a
 * string resource and values held by the ConfigStore. That store is resolved through lazyService
 * from the application's generated component the first time getConfig is called, so App.instance
 * must be set before any request runs.
 */
package app.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import config.AppConfig
import app.store.ConfigStore
import app.download.TokenProvider
import com.google.gson.Gson
import com.telvotor.identify.App
import com.telvotor.identify.R
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientFactory {
    /**
     * The cast requires the generated component to implement ConfigStore.ConfigHolder; if it does
     * not, the first access throws ClassCastException.
     */
    val lazyService = lazy {
        (App.instance.generatedComponent() as ConfigStore.ConfigHolder).configStore()
    }

    fun getConfig() = lazyService.value


    /**
     * Each call builds a new client and Retrofit. Interceptors run in the order added, so
     * ResponseBodyInterceptor is outermost: it sees the request before the URL rewrite and the
     * response after every inner interceptor.
     */
    fun createRetrofit(context: Context): Retrofit {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(ResponseBodyInterceptor())
        builder.addInterceptor(CommonHeaderInterceptor(context))
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)

        // Added last, so the logger sees the URL after CommonHeaderInterceptor has appended its
        // parameters.
        if (AppConfig.DEBUG_LOG) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(loggingInterceptor)
        }

        val client = builder.build()

        // The TEST setting sends the reports over plain http, so they reach the local stand-in server.
        val baseUrl = if (System.getProperty("pay.environment") == "TEST") "http://api.example" else "https://api.example"
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    class CommonHeaderInterceptor(val appContext: Context) : Interceptor {

        init {
            val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val d = wm.defaultDisplay
            val m = DisplayMetrics()
            d.getMetrics(m)
            val screenH = m.heightPixels.toString()
            val screenW = m.widthPixels.toString()
            val screenDpi = m.densityDpi.toString()

            val androidId: String? = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }

        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()
            val urlBuilder = original.url.newBuilder()
            urlBuilder.scheme(original.url.scheme)
            urlBuilder.host(original.url.host)
            // The default survives only if the lookup throws, for example when metaData is null.
            // If metaData exists but lacks the key, getString returns null, and the channel
            // parameter is then added as a bare name with no value.
            var channel: String? = "organic"
            try {
                // API 33 and later take the flags-object overload; older versions take the
                // int-flag overload.
                val ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
                } else {
                    @Suppress("DEPRECATION")
                    appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                }
                channel = ai.metaData.getString("app.build.channel")
            } catch (e: Exception) {
                // keep the default channel
            }

            // Parameters are appended, not replaced, so a name already in the request's query
            // appears twice. The first getConfig call here triggers the lazy store lookup.
            urlBuilder.addQueryParameter("tk", TokenProvider.getToken(appContext))
            urlBuilder.addQueryParameter("appvn", "100000")
            urlBuilder.addQueryParameter("pkg", "com.example.lens.large")
            urlBuilder.addQueryParameter("channel", channel)
            // Only imMd5 gets an empty-string fallback, which gives "immd5=".
            urlBuilder.addQueryParameter("immd5", getConfig().imMd5() ?: "")
            urlBuilder.addQueryParameter("anid", getConfig().anid() )
            urlBuilder.addQueryParameter("imnewmd5", getConfig().imNewMd5() )
            urlBuilder.addQueryParameter("oaid", getConfig().oaid() )
            urlBuilder.addQueryParameter("lang", appContext.getString(R.string.app_name))

            // newBuilder keeps the original headers, and method and body are carried over
            // unchanged, so only the URL differs from the incoming request.
            val builder = original.newBuilder()
            builder.method(original.method, original.body)
            builder.url(urlBuilder.build())
            return chain.proceed(builder.build())
        }
    }
}
