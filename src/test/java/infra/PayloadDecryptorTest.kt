/*
 * Builds encrypted payloads in the layout PayloadDecryptor reads and checks that the plain bytes
 * come back or that a damaged field is rejected. payload wraps a fixed AES key with the test's RSA
 * private key and encrypts the body with AES-CFB, using an IV taken from the key's SHA-1. It then
 * appends a CRC and the total size. decrypt runs the decryptor with the public key and fails
 * unless it reports success. The second test damages the magic, CRC or size one at a time and
 * expects the matching message prefix.
 */
package infra

import app.download.PayloadDecryptor
import app.download.RsaUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.zip.CRC32
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayloadDecryptorTest {
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val plain = "payload text ".repeat(50).toByteArray()

    // SSBG | sep | salt | sep | RSA-wrapped AES key | sep | flag | sep | header length | AES-CFB data | sep | crc | size | SSED
    private fun payload(gzip: Boolean, magic: String = "SSBG", crcDelta: Int = 0, sizeDelta: Int = 0): ByteArray {
        // Fixed key bytes 0 to 15.
        val aesKey = ByteArray(16) { it.toByte() }
        // Wrapped with the private key, so the decryptor unwraps with the public key passed in
        // decrypt.
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keys.private) }
        val wrapped = rsa.doFinal(aesKey)
        val sep = byteArrayOf(0, 0, 0, 0)
        val head = ByteArrayOutputStream()
        head.write(magic.toByteArray()); head.write(sep)
        // Salt field: its length 3, then three bytes.
        head.write(RsaUtil.intToBytes(3)); head.write(byteArrayOf(7, 7, 7)); head.write(sep)
        head.write(RsaUtil.intToBytes(wrapped.size)); head.write(wrapped); head.write(sep)
        head.write(RsaUtil.intToBytes(if (gzip) 1 else 0)); head.write(sep)
        // Header length counts these four bytes too: with a 1024-bit key the wrapped key is 128
        // bytes, so the header is 4+4+7+4+132+4+4+4+4 = 167 bytes, where the ciphertext begins.
        head.write(RsaUtil.intToBytes(head.size() + 4))
        val body = if (gzip) ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(plain) } }.toByteArray() else plain
        // The IV is the first 16 of SHA-1's 20 bytes of the AES key.
        val iv = MessageDigest.getInstance("SHA1").digest(aesKey).copyOf(16)
        val aes = Cipher.getInstance("AES/CFB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, "AES"), IvParameterSpec(iv)) }
        head.write(aes.doFinal(body))
        // The CRC covers header and ciphertext, not the trailer.
        val crc = CRC32().apply { update(head.toByteArray()) }.value.toInt()
        // Adds the 16 trailer bytes (separator, CRC, size, SSED), so size equals the whole payload
        // length.
        val size = head.size() + 16
        head.write(sep); head.write(RsaUtil.intToBytes(crc + crcDelta)); head.write(RsaUtil.intToBytes(size + sizeDelta))
        head.write("SSED".toByteArray())
        return head.toByteArray()
    }

    private fun decrypt(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        assertTrue(PayloadDecryptor().decrypt(ByteArrayInputStream(bytes), bytes.size.toLong(), out, keys.public))
        return out.toByteArray()
    }

    @Test
    fun decryptsPlainAndGzipPayloads() {
        assertArrayEquals(plain, decrypt(payload(gzip = false)))
        assertArrayEquals(plain, decrypt(payload(gzip = true)))
    }

    @Test
    fun badMagicCrcOrSizeThrows() {
        // Each case changes one field and keeps the rest valid, so the message prefix shows which
        // check fired.
        for ((bytes, message) in listOf(payload(false, magic = "SSBX") to "bad magic", payload(false, crcDelta = 1) to "bad crc",
                payload(false, sizeDelta = 1) to "bad fileSize")) {
            try {
                decrypt(bytes)
                fail(message)
            } catch (e: RuntimeException) {
                assertTrue(e.message, e.message!!.startsWith(message))
            }
        }
    }
}
