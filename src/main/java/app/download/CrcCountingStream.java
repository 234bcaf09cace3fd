/*
 * Wraps a stream so every byte that passes through either read method updates the public crc and
 * count, which callers read after consuming it.
 */
package app.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

// Counts the bytes read through it and keeps their CRC32
public final class CrcCountingStream extends FilterInputStream {
    public final CRC32 crc = new CRC32();
    public long count;

    public CrcCountingStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            crc.update(b);
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // Only positive counts are added; -1 at end of stream and 0 leave crc and count unchanged.
        if (n > 0) {
            crc.update(b, off, n);
            count += n;
        }
        return n;
    }
}
