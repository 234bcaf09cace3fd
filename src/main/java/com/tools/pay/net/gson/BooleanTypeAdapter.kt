/*
 * Reads a Gson Boolean from a boolean, string or number token. It falls back to false for null and
 * for arrays or objects, which are skipped so the reader moves on to the next value.
 */
package com.tools.pay.net.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 布尔值 Boolean 使用的 TypeAdapter.
 *
 * 作用：解决接口不规范导致的布尔解析异常, 例如：
 * - 后端返回字符串："true"/"false" → 也能解析成功
 * - 后端返回数字：0/1 → 映射成 false / true
 * - 后端返回空字符串 / null → 统一兜底成 false
 */
class BooleanTypeAdapter : TypeAdapter<Boolean>() {
    override fun read(reader: JsonReader?): Boolean {
        return when(reader?.peek()) {
            JsonToken.BOOLEAN->reader.nextBoolean()
            // toBoolean is true only for "true" in any letter case, so "1" or "yes" read as false.
            JsonToken.STRING->reader.nextString().toBoolean()
            JsonToken.NUMBER->reader.nextInt()!=0
            JsonToken.NULL ->{
                reader.nextNull()
                false
            }
            else->{
                reader?.skipValue()
                false
            }
        }
    }

    override fun write(out: JsonWriter?, value: Boolean?) {
        out?.value(value)
    }
}
