// Stand-in for an HTTP client's connection spec (obfuscated name, in no package): written from its callers.
package l6;

import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import m6.c_2;

public final class j_2 {
    /** Cipher suites and protocols; null means whatever the socket has enabled. */
    public final String[] c;
    public final String[] d;

    public j_2(a_2 builder) {
        this.c = builder.suites;
        this.d = builder.protocols;
    }

    /** True when the socket has some protocol and some cipher suite of this spec enabled. */
    public final boolean a(SSLSocket socket) {
        if (d != null && c_2.p(c_2.o, socket.getEnabledProtocols(), d).length == 0) {
            return false;
        }
        return c == null || c_2.p(h_2.b, socket.getEnabledCipherSuites(), c).length != 0;
    }

    @Override
    public String toString() {
        return "ConnectionSpec(cipherSuites=" + Arrays.toString(c) + ", protocols=" + Arrays.toString(d) + ")";
    }

    public static final class a_2 {
        String[] suites;
        String[] protocols;

        public a_2() {
        }

        public a_2(j_2 spec) {
            this.suites = spec.c;
            this.protocols = spec.d;
        }

        public final a_2 a(String... cipherSuites) {
            this.suites = cipherSuites.clone();
            return this;
        }

        public final a_2 c(String... protocols) {
            this.protocols = protocols.clone();
            return this;
        }
    }
}
