package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 整型 Int 使用的 TypeAdapter.
 *
 * 作用：修复服务端返回数据不规范的常见问题, 例如 Int 字段可能返回：
 * - 数字 → 直接读
 * - 小数 / 超出 Int 范围的数字 → 读掉该值，返回 0
 * - 字符串（"0" / "12"）→ 转 Int
 * - 空字符串 / null / 无效值 → 统一兜底返回 0
 *
 * 避免解析崩溃，保证业务稳定。
 */
class IntTypeAdapter : TypeAdapter<Int>() {
    /**
     * With a non-null reader, every path consumes exactly one JSON value, so a bad field never
     * shifts the fields after it.
     */
    override fun read(reader: JsonReader?): Int {
        return when (reader?.peek()) {
            // nextInt 失败时用 nextDouble 把该值读掉，避免后续解析错位
            JsonToken.NUMBER -> runCatching { reader.nextInt() }
                .onFailure { reader.nextDouble() }
                .getOrNull() ?: 0
            JsonToken.STRING -> {
                val str = reader.nextString()
                if (str == null || str.isBlank()) {
                    0
                } else {
                    // This is stricter than the number branch. The number 12.0 reads as 12, but
                    // the string "12.0" or " 12 " gives 0.
                    str.toIntOrNull() ?: 0
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            else -> {
                reader?.skipValue()
                0
            }
        }
    }
    override fun write(out: JsonWriter?, value: Int?) {
        out?.value(value)
    }
}
