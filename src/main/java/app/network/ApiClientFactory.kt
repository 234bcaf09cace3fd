package app.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.activity.e_2
import app.common.BuildConfig
import app.store.ConfigStore
import app.token.TokenProvider
import com.google.gson.Gson
import com.telvotor.identify.App
import com.telvotor.identify.R
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeUnit
import ra.c_2
import ra.d0_2
import ra.j_2
import ra.y_2
import s9.t_2
import s9.u_2
import s9.x_2
import x9.g_2

object ApiClientFactory {
    val lazyService = lazy {
        y8.b_2.a(App.Companion.instance(), ConfigStore.ConfigHolder::class.java).configStore()
    }

    fun getConfig() = lazyService.value


    fun createRetrofit(context: Context): d0_2 {
        val builder = x_2.a_2()
        builder.a(ResponseBodyInterceptor())
        builder.a(CommonHeaderInterceptor(context))
        builder.b(15, TimeUnit.SECONDS)
        builder.e(15, TimeUnit.SECONDS)
        builder.d(15, TimeUnit.SECONDS)

        if (BuildConfig.DEBUG_LOG) {
            val loggingInterceptor = fa.a_2(e_2())
            loggingInterceptor.c = fa.a_2.a_3.BODY
            builder.a(loggingInterceptor)
        }

        val client = x_2(builder)

        val platform = y_2.c
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<c_2.a_2>()
        val urlBuilder = t_2.a_2()
        urlBuilder.f(null, "https://api.example")
        val baseUrl = urlBuilder.b()
        val pathSegments = baseUrl.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        converterFactories.add(b7.a_2(Gson()))
        val callbackExecutor = platform.a()
        val adapterFactories = ArrayList<c_2.a_2>(callAdapterFactories)
        val defaultAdapterFactory = j_2(callbackExecutor)
        adapterFactories.addAll(
            if (platform.a) Arrays.asList<c_2.a_2>(ra.e_2.a, defaultAdapterFactory)
            else Collections.singletonList<c_2.a_2>(defaultAdapterFactory)
        )
        val converters = ArrayList<Any>(converterFactories.size + 1 + (if (platform.a) 1 else 0))
        converters.add(ra.a_2())
        converters.addAll(converterFactories)
        converters.addAll(
            if (platform.a) Collections.singletonList<Any>(ra.u_2.a)
            else Collections.emptyList<Any>()
        )

        return d0_2(
            client,
            baseUrl,
            Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories)
        )
    }

    class CommonHeaderInterceptor(val appContext: Context) : u_2 {

        init {
            val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val d = wm.defaultDisplay
            val m = DisplayMetrics()
            d.getMetrics(m)
            val screenH = m.heightPixels.toString()
            val screenW = m.widthPixels.toString()
            val screenDpi = m.densityDpi.toString()

            val androidId: String = Settings.Secure.getString(
                appContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }

        override fun a(chain: g_2): s9.d0_2 {
            val original = chain.d()
            val builder1 = original.e().g()
            builder1.g(original.e().i())
            builder1.e(original.e().f())
            var channel: String? = "organic"
            try {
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

            builder1.a("tk", TokenProvider.getToken(appContext))
            builder1.a("appvn", "100000")
            builder1.a("pkg", "com.example.lens.large")
            builder1.a("channel", channel)
            builder1.a("immd5", getConfig().imMd5() ?: "")
            builder1.a("anid", getConfig().anid() )
            builder1.a("imnewmd5", getConfig().imNewMd5() )
            builder1.a("oaid", getConfig().oaid() )
            builder1.a("lang", appContext.getString(R.string.app_name))

            val builder = original.d()
            builder.e(original.c(), original.a())
            builder.j(builder1.b())
            return chain.c(builder.a())
        }
    }
}
