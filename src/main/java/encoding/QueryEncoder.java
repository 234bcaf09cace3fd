package encoding;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class QueryEncoder {

    // Skips the 4-byte separator between the fields of the encrypted payload
    public static void skipSeparator(InputStream in) throws IOException {
        for (int i = 0; i < 4; i++) {
            if (in.read() < 0) {
                throw new EOFException();
            }
        }
    }
}
