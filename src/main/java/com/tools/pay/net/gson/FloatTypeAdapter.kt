package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 浮点数 Float 使用的 TypeAdapter.
 *
 * 作用：统一把 JSON 里的各种浮点表达，安全地转成 kotlin 的 Float：
 * - JSON 数字 → 直接转成 Float
 * - JSON 字符串形式的数字 → `toFloatOrNull()`，失败就回退为 0f
 * - null / 空串 / 无法识别的类型 → 都不抛异常，仍返回一个稳定的 0f
 */
class FloatTypeAdapter : TypeAdapter<Float>() {
    /**
     * Never returns null despite the nullable return type.
     */
    override fun read(reader: JsonReader?): Float? {
        return when(reader?.peek()){
            // The value is read as a double and then narrowed. 0.1 becomes the nearest float, and
            // values beyond Float range, like 1e39, become Infinity.
            JsonToken.NUMBER->reader.nextDouble().toFloat()
            JsonToken.STRING->{
                val str = reader.nextString()
                if(str == null || str.isBlank()){
                    0f
                } else {
                    str.toFloatOrNull() ?: 0f
                }
            }
            JsonToken.NULL->{
                reader.nextNull()
                0f
            }
            else->{
                reader?.skipValue()
                0f
            }
        }
    }

    override fun write(out: JsonWriter?, value: Float?) {
        out?.value(value)
    }
}
