// Stand-in for an HTTP client's cipher suite names (obfuscated name, in no package): written from its callers.
package l6;

import java.util.Comparator;

public final class h_2 {
    /** Orders suite names as if they had no "TLS_" or "SSL_" prefix, so the two spellings are equal. */
    public static final Comparator<String> b = (x, y) -> bare(x).compareTo(bare(y));

    private static String bare(String name) {
        return name.startsWith("TLS_") || name.startsWith("SSL_") ? name.substring(4) : name;
    }
}
