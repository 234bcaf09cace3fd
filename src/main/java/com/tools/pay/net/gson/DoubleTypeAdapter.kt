/*
 * Reads a Gson Double from a number or a numeric string. It returns 0.0 for null, for blank or
 * unparseable strings, and for arrays or objects, which skipValue consumes whole so parsing
 * continues at the next field.
 */
package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 双精度浮点 Double 使用的 TypeAdapter.
 *
 * 作用：适配后端数据不规范，Double 字段支持多种 JSON 类型
 * - 数字 → 直接转
 * - 字符串 → 尝试解析，失败给 0
 * - 空 / null → 安全兜底
 */
class DoubleTypeAdapter : TypeAdapter<Double>() {
    override fun read(reader: JsonReader?): Double? {
        return when(reader?.peek()){
            JsonToken.NUMBER->reader.nextDouble()
            JsonToken.STRING->{
                val str = reader.nextString()
                if(str == null || str.isBlank()){
                    0.0
                } else {
                    // A string such as "1e3" parses to 1000.0, while "12a" falls back to 0.0.
                    str.toDoubleOrNull() ?: 0.0
                }
            }
            JsonToken.NULL->{
                reader.nextNull()
                0.0
            }
            else->{
                reader?.skipValue()
                0.0
            }
        }
    }

    override fun write(out: JsonWriter?, value: Double?) {
        out?.value(value)
    }
}
