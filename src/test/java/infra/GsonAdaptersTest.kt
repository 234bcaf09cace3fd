/*
 * Feeds JSON arrays of mixed values through each Gson type adapter from the pay network package
 * and compares what comes back. readAll asks the adapter for one value per element. An adapter
 * that leaves part of a value unread, or reads past it, shifts every later element, and the final
 * value in each array shows this.
 */
package infra

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.tools.pay.net.gson.BigDecimalTypeAdapter
import com.tools.pay.net.gson.BooleanTypeAdapter
import com.tools.pay.net.gson.DoubleTypeAdapter
import com.tools.pay.net.gson.FloatTypeAdapter
import com.tools.pay.net.gson.IntTypeAdapter
import com.tools.pay.net.gson.LongTypeAdapter
import com.tools.pay.net.gson.StringTypeAdapter
import java.io.StringReader
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GsonAdaptersTest {

    // Reads every element of a JSON array: a value left unread or read twice shifts the ones after it
    private fun <T> readAll(adapter: TypeAdapter<T>, json: String): List<T?> {
        val reader = JsonReader(StringReader(json))
        val out = ArrayList<T?>()
        reader.beginArray()
        while (reader.hasNext()) out.add(adapter.read(reader))
        reader.endArray()
        return out
    }

    @Test
    fun wrongTypedAndNullValuesBecomeTheDefaultAndConsumeOneValue() {
        // For Int: a fraction, a blank string, null, an object, a boolean and a number past Int
        // range each give 0, while the numeric string 12 parses.
        assertEquals(listOf(3, 0, 12, 0, 0, 0, 0, 0, 7),
            readAll(IntTypeAdapter(), """[3, 1.5, "12", " ", null, {"a":[1]}, true, 99999999999, 7]"""))
        // For Long, 1e30 gives 0 and the array [1,2] is consumed whole.
        assertEquals(listOf(3L, 0L, 12L, 0L, 0L, 0L, 7L),
            readAll(LongTypeAdapter(), """[3, 1.5, "12", null, [1,2], 1e30, 7]"""))
        assertEquals(listOf(1.5, 2.5, 0.0, 0.0, 0.0, 7.0),
            readAll(DoubleTypeAdapter(), """[1.5, "2.5", "abc", null, false, 7]"""))
        assertEquals(listOf(0.5f, 0f, 0f, 0f, 7f), readAll(FloatTypeAdapter(), """[0.5, "x", null, {}, 7]"""))
        assertEquals(listOf(BigDecimal("0.1"), BigDecimal("2"), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal("7")),
            readAll(BigDecimalTypeAdapter(), """[0.1, "2", "bad", null, true, 7]"""))
        // For Boolean, TRUE in any case and a nonzero number count as true; the string 1, zero,
        // null and an array give false.
        assertEquals(listOf(true, true, false, true, false, false, false, true),
            readAll(BooleanTypeAdapter(), """[true, "TRUE", "1", 2, 0, null, [true], true]"""))
        // For String, numbers keep their JSON text (1.50, not 1.5) and booleans become their
        // words; null and objects give the empty string.
        assertEquals(listOf("a", "1.50", "false", "", "", "z"),
            readAll(StringTypeAdapter(), """["a", 1.50, false, null, {"k":1}, "z"]"""))
    }
}
