/*
 * Builds one Gson instance on first use and hands it out through get, so every caller shares the
 * same adapter registration.
 */
package app.pay

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tools.pay.net.gson.BigDecimalTypeAdapter
import com.tools.pay.net.gson.BooleanTypeAdapter
import com.tools.pay.net.gson.DoubleTypeAdapter
import com.tools.pay.net.gson.FloatTypeAdapter
import com.tools.pay.net.gson.IntTypeAdapter
import com.tools.pay.net.gson.LongTypeAdapter
import com.tools.pay.net.gson.StringTypeAdapter
import java.math.BigDecimal

/**
 * The pay SDK's Gson: the lenient adapters of com.tools.pay.net.gson turn empty, null or mistyped
 * JSON values into defaults instead of failing the whole answer.
 */
object GsonProvider {
    /**
     * By default, Kotlin's lazy is synchronized, so concurrent first calls to get still build the
     * Gson only once.
     */
    private val gson: Gson by lazy {
        // Each number type and Boolean is registered twice, primitive and boxed, because Gson
        // matches adapters by exact type; a field declared int and one declared Integer would
        // otherwise not both reach the lenient adapter.
        GsonBuilder()
            .registerTypeAdapter(Int::class.javaPrimitiveType, IntTypeAdapter())
            .registerTypeAdapter(Int::class.javaObjectType, IntTypeAdapter())
            .registerTypeAdapter(Long::class.javaPrimitiveType, LongTypeAdapter())
            .registerTypeAdapter(Long::class.javaObjectType, LongTypeAdapter())
            .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
            .registerTypeAdapter(Double::class.javaObjectType, DoubleTypeAdapter())
            .registerTypeAdapter(Float::class.javaPrimitiveType, FloatTypeAdapter())
            .registerTypeAdapter(Float::class.javaObjectType, FloatTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
            .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
            .registerTypeAdapter(String::class.java, StringTypeAdapter())
            .registerTypeAdapter(BigDecimal::class.java, BigDecimalTypeAdapter())
            .create()
    }

    fun get(): Gson = gson
}
