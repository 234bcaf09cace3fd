package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 字符串 String 使用的 TypeAdapter.
 *
 * 作用：统一处理各种类型返回，全部转成字符串, 例如：
 * - JSON 字符串 → 直接使用
 * - JSON 数字 → 按原文读成字符串
 * - JSON 布尔值(true/false) → 转成 "true"/"false"
 * - JSON 空值 / null → 兜底返回空字符串 ""
 *
 * 避免后端不规范导致解析崩溃，适用于接口返回字段类型不固定的场景。
 */
class StringTypeAdapter : TypeAdapter<String>() {
    override fun read(reader: JsonReader?): String {
        return when (reader?.peek()) {
            // A NUMBER comes back as its literal text, so 1.50 stays "1.50" and long ids keep
            // every digit.
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            else -> {
                reader?.skipValue()
                ""
            }
        }
    }

    /**
     * A null value is written as JSON null, not as the "" that read returns for it.
     */
    override fun write(out: JsonWriter?, value: String?) {
        out?.value(value)
    }
}
