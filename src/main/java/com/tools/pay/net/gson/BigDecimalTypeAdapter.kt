/*
 * Converts a JSON number or string into a BigDecimal for Gson. It returns BigDecimal.ZERO instead
 * of throwing when the value is null, blank, unparseable, or an array or object. Writing hands the
 * value straight to JsonWriter.
 */
package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

/**
 * 大数 BigDecimal 使用的 TypeAdapter.
 *
 * 作用：让 Gson 能把 JSON 里的数字 / 字符串，都安全地转成 `BigDecimal`,
 * 并且在字段为空或无法转换时，都给出一个不崩的默认值（0），避免 NumberFormatException 直接把接口拖死。
 */
class BigDecimalTypeAdapter : TypeAdapter<BigDecimal>() {
    override fun read(reader: JsonReader?): BigDecimal {
        return when(reader?.peek()) {
            JsonToken.NUMBER, JsonToken.STRING->{
                // For a NUMBER token, nextString returns the literal text, so a value like 0.10
                // keeps its scale instead of passing through a double.
                val str = reader.nextString()
                if (str == null || str.isBlank()) {
                    BigDecimal.ZERO
                } else {
                    str.toBigDecimalOrNull() ?: BigDecimal.ZERO
                }
            }
            JsonToken.NULL->{
                reader.nextNull()
                BigDecimal.ZERO
            }
            else -> {
                reader?.skipValue()
                BigDecimal.ZERO
            }
        }
    }

    override fun write(out: JsonWriter?, value: BigDecimal?) {
        out?.value(value)
    }
}
