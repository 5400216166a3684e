// Stand-in for an HTTP client's connect failure, an unchecked wrapper of an IOException (obfuscated name, in no package): written from its callers.
package app.network;

import java.io.IOException;

public final class d_2 extends RuntimeException {
    public d_2(IOException cause) {
        super(cause);
    }
}
