package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 长整型 Long 使用的 TypeAdapter.
 *
 * 作用：统一处理 Long 长整型字段，解决后端返回格式混乱的问题, 例如：
 * - 数字形式 → 直接读取
 * - 小数 / 超出 Long 范围的数字 → 读掉该值，返回 0L
 * - 字符串形式 → 自动转 Long
 * - 空字符串 / null → 安全兜底为 0L，避免崩溃
 * - 结构错乱 → 安全跳过
 */
class LongTypeAdapter:TypeAdapter<Long>() {
    /**
     * With a non-null reader, every path consumes exactly one JSON value. The numbers 1.5 and 1e30
     * both yield 0L after being read off.
     */
    override fun read(reader: JsonReader?): Long {
        return when (reader?.peek()) {
            // nextLong 失败时用 nextDouble 把该值读掉，避免后续解析错位
            JsonToken.NUMBER -> runCatching { reader.nextLong() }
                .onFailure { reader.nextDouble() }
                .getOrNull() ?: 0L
            JsonToken.STRING -> {
                val str = reader.nextString()
                if (str == null || str.isBlank()) {
                    0L
                } else {
                    // The string "1.5" gives 0L, while the number 1.0 reads as 1L through
                    // nextLong.
                    str.toLongOrNull() ?: 0L
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                0L
            }
            else -> {
                reader?.skipValue()
                0L
            }
        }
    }

    override fun write(out: JsonWriter?, value: Long?) {
        out?.value(value)
    }
}
