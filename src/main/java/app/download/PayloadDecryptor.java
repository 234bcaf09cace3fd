/*
 * Decrypts a framed payload from a byte array into an output stream. decrypt checks a leading
 * "SSBG" tag and reads length-prefixed header fields through a CRC-counting stream. It
 * RSA-decrypts an AES key with the public key, derives the IV from that key's SHA-1 hash, and
 * streams the AES-CFB ciphertext, gunzipped if flagged, into the output. It then checks a trailing
 * CRC, a size value and an "SSED" tag.
 */
package app.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.zip.GZIPInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import encoding.QueryEncoder;

// RSA + AES-CFB 解密器
public final class PayloadDecryptor {

    public InputStream source = null;
    public CrcCountingStream crcIn = null;
    public BoundedInputStream limitedIn = null;
    public CipherInputStream cipherIn = null;
    public CrcCountingStream headerIn = null;
    public FilterInputStream decodedIn = null;

    // 核心解密方法, 把加密数据解密到输出流
    public final boolean decrypt(ByteArrayInputStream encInput, long payloadLen, ByteArrayOutputStream plainOut, PublicKey publicKey)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
                   NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
                   NoSuchPaddingException {

        // RSA公钥解密算法
        Cipher rsaCipher;
        try {
            rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, publicKey);
        } catch (Exception e) {
            rsaCipher = null;
        }
        // An RSA setup failure is the only case that returns false; later problems throw.
        if (rsaCipher == null) {
            return false;
        }

        // AES-CFB解密初始化
        Cipher aesCipher = Cipher.getInstance("AES/CFB/NoPadding");

        byte[] buf = new byte[64 * 1024];

        source = encInput;
        crcIn = new CrcCountingStream(source);
        // headerIn is the same object as crcIn, so header bytes pass through the same CRC stream
        // as the ciphertext.
        headerIn = crcIn;

        // 读取并校验Magic Number
        StringBuilder magic = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            magic.append((char) (headerIn.read() & 0xFF));
        }
        String magicStr = magic.toString();
        // Each header field is followed by a separator that skipSeparator consumes; the fields are
        // read in a fixed order.
        QueryEncoder.skipSeparator(headerIn);
        if (!magicStr.equals("SSBG")) {
            throw new RuntimeException("bad magic: " + magicStr);
        }

        // 读取并丢弃第一个数据块
        byte[] salt = new byte[Config.readInt(headerIn)];
        // This block is read only to advance the stream, and its bytes are not used afterward.
        headerIn.read(salt);
        QueryEncoder.skipSeparator(headerIn);

        // 读取RSA加密的AES密钥
        byte[] mod = new byte[Config.readInt(headerIn)];
        headerIn.read(mod);
        QueryEncoder.skipSeparator(headerIn);

        // 读取标志位
        int typeFlag = Config.readInt(headerIn);
        // Any flag other than 1 passes the decrypted bytes through without GZIP.
        boolean isGzip = (typeFlag == 1); // 1=gzip, 后面再用 decodedIn 包一层
        QueryEncoder.skipSeparator(headerIn);

        // 读取长度字段
        int aesKeyLen = Config.readInt(headerIn);

        // RSA解密AES密钥
        byte[] aesKeyEnc = rsaCipher.doFinal(mod);

        // 生成密钥规格
        SecretKeySpec aesKeySpec = new SecretKeySpec(aesKeyEnc, "AES");

        // 生成IV (使用AES密钥SHA1摘要的前16字节)
        byte[] iv = null;
        if (aesKeyEnc != null && aesKeyEnc.length != 0) {
            byte[] ivBytes = new byte[16];
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA1");
                sha1.reset();
                sha1.update(aesKeyEnc);
                byte[] hash = sha1.digest();
                // SHA-1 gives 20 bytes; only the first 16 form the IV, the AES block size.
                System.arraycopy(hash, 0, ivBytes, 0, 16);
                iv = ivBytes;
            } catch (NoSuchAlgorithmException e) {
                // IV保持为null
            }
        }

        aesCipher.init(Cipher.DECRYPT_MODE, aesKeySpec, new IvParameterSpec(iv));

        // Limits ciphertext reads to payloadLen minus aesKeyLen minus 16, so 1000 - (256 + 16) =
        // 728 bytes, which keeps the trailer away from the cipher.
        limitedIn = new BoundedInputStream(crcIn, payloadLen - (aesKeyLen + 16));
        cipherIn = new CipherInputStream(limitedIn, aesCipher);

        // 如果typeFlag == 1, 用GZIPInputStream包一层;
        // 否则 decodedIn = cipherIn 本身
        FilterInputStream decoded = cipherIn;
        if (isGzip) {
            decoded = new GZIPInputStream(cipherIn, 8192);
        }
        decodedIn = decoded;

        // 流式输出: AES -> (GZIP) -> 输出流
        int n;
        try {
            while ((n = decodedIn.read(buf)) > 0) {
                plainOut.write(buf, 0, n);
            }
        } finally {
            // Streams are closed even if reading fails; the trailer is then read directly from
            // crcIn.
            plainOut.close();
            decodedIn.close();
        }

        // 读取并验证CRC32校验值
        long actualCrc = crcIn.crc.getValue();
        long actualSize = crcIn.count;

        QueryEncoder.skipSeparator(crcIn);
        int expectedCrc = Config.readInt(crcIn);

        // The cast matches the signed int read from the stream: CRC 0xFFFFFFFF is 4294967295 as a
        // long but -1 on both sides here.
        if ((int) actualCrc != expectedCrc) {
            throw new RuntimeException("bad crc: real=" + Long.toHexString(actualCrc)
                    + ", expect=" + Long.toHexString(expectedCrc));
        }

        // 读取并验证文件大小校验值
        int expectedSize = Config.readInt(crcIn);

        // The stored size must equal the counted bytes plus 16.
        if (16L + actualSize != expectedSize) {
            throw new RuntimeException("bad fileSize: real=" + actualSize
                    + ", expect=" + expectedSize);
        }

        // 读取并验证文件尾部Magic Number
        StringBuilder magicEnd = new StringBuilder(4);
        for (int i2 = 0; i2 < 4; i2++) {
            magicEnd.append((char) (crcIn.read() & 0xFF));
        }
        String magicEndStr = magicEnd.toString();
        if (!magicEndStr.equals("SSED")) {
            throw new RuntimeException("bad magic: " + "SSED");
        }

        return true;
    }
}
