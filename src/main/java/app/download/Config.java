package app.download;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// Fields of the encrypted payload: 4-byte big-endian ints, the reverse of RsaUtil.intToBytes
public final class Config {

    public static int readInt(InputStream in) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            value = (value << 8) | b;
        }
        return value;
    }
}
