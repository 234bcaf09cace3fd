/*
 * Limits a reader to a slice of a shared stream: remaining counts down from limit as bytes arrive,
 * and both reads return -1 once it reaches zero.
 */
package app.download;

import java.io.IOException;
import java.io.InputStream;

// Gives at most limit bytes of in; closing it leaves in open for the bytes after them
public final class BoundedInputStream extends InputStream {
    private final InputStream in;
    private long remaining;

    public BoundedInputStream(InputStream in, long limit) {
        this.in = in;
        this.remaining = limit;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // With 3 bytes left, a read of 8 asks in for only 3; the minimum never exceeds len, so the
        // int cast keeps its value.
        int n = in.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }

    @Override
    public void close() {
    }
}
