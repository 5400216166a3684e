/*
 * Picks which connection spec to apply to an SSL socket by trying the specs in list order from
 * where the previous call stopped, then configures the socket's enabled protocols and cipher
 * suites from the chosen spec. Repeated calls on one instance move through the list, so each retry
 * uses a later spec. When none remains, an UnknownServiceException reports the fallback flag, the
 * specs and the socket's enabled protocols.
 */
package app.network;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

import l6.h_2;
import l6.j_2;

public final class ConnectionSpecSelector {

    /**
     * Public, and read here only for the error message and to decide whether to add the fallback
     * signalling suite; this class never sets it.
     */
    public boolean isFallback;
    public final List<j_2> connectionSpecs;
    /**
     * Index of the first spec not yet tried; it advances only when a spec is accepted.
     */
    public int nextModeIndex = 0;
    public boolean requiresTlsFallback;

    public ConnectionSpecSelector(List<j_2> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public final j_2 configureSecureSocket(SSLSocket socket) throws IOException {
        j_2 spec;
        List<j_2> connectionSpecs;
        int nextModeIndex = this.nextModeIndex;

        boolean fallback;
        // Example: with specs A, B and C and index 0, if A's a(socket) is false and B's is true, B
        // is returned and nextModeIndex becomes 2. An empty list or no match leaves spec null and
        // the field unchanged.
        while(true) {
            connectionSpecs = this.connectionSpecs;
            int size = connectionSpecs.size();
            spec = null;
            if (nextModeIndex >= size) {
                break;
            }

            spec = connectionSpecs.get(nextModeIndex);
            if (spec.a(socket)) {
                this.nextModeIndex = nextModeIndex + 1;
                break;
            }

            ++nextModeIndex;
        }

        if (spec == null) {
            StringBuilder stringBuilder = new StringBuilder("Unable to find acceptable protocols. isFallback=");
            stringBuilder.append(this.isFallback);
            stringBuilder.append(", modes=");
            stringBuilder.append(connectionSpecs);
            stringBuilder.append(", supported protocols=");
            stringBuilder.append(Arrays.toString(socket.getEnabledProtocols()));
            throw new UnknownServiceException(stringBuilder.toString());
        } else {
            fallback = false;
            // requiresTlsFallback is true when at least one spec after the chosen one also accepts
            // the socket, so in the example it reflects C alone.
            for(int index = this.nextModeIndex; index < this.connectionSpecs.size(); ++index) {
                if (this.connectionSpecs.get(index).a(socket)) {
                    fallback = true;
                    break;
                }
            }

            this.requiresTlsFallback = fallback;
            fallback = this.isFallback;
            String cipherSuites[];

            // With spec.c null, the socket's enabled suites pass through as they are; otherwise
            // m6.c_2.p is applied to them with h_2.b and spec.c. Protocols are handled the same
            // way with spec.d.
            if (spec.c != null) {
                cipherSuites = m6.c_2.p(h_2.b, socket.getEnabledCipherSuites(), spec.c);
            } else {
                cipherSuites = socket.getEnabledCipherSuites();
            }

            String protocols[];

            if (spec.d != null) {
                protocols = m6.c_2.p(m6.c_2.o, socket.getEnabledProtocols(), spec.d);
            } else {
                protocols = socket.getEnabledProtocols();
            }

            String supportedCipherSuites[] = socket.getSupportedCipherSuites();
            Comparator comparator = h_2.b;
            int n = supportedCipherSuites.length;
            int i = 0;

            int indexOfFallbackScsv;
            while(true) {
                if (i >= n) {
                    indexOfFallbackScsv = -1;
                    break;
                }

                // The search uses the h_2.b comparator rather than equals, and the matching
                // supported entry, not the literal, is what gets appended.
                if (comparator.compare(supportedCipherSuites[i], "TLS_FALLBACK_SCSV") == 0) {
                    indexOfFallbackScsv = i;
                    break;
                }

                ++i;
            }

            // on a fallback attempt the signalling suite is appended to the enabled cipher suites
            if (fallback && indexOfFallbackScsv != -1) {
                String cipherSuitesWithScsv[] = new String[cipherSuites.length + 1];
                System.arraycopy(cipherSuites, 0, cipherSuitesWithScsv, 0, cipherSuites.length);
                cipherSuitesWithScsv[cipherSuitesWithScsv.length - 1] = supportedCipherSuites[indexOfFallbackScsv];
                cipherSuites = cipherSuitesWithScsv;
            }

            // The arrays are run through a new spec built from the chosen one, and only the
            // non-null fields of that result are set on the socket.
            j_2.a_2 builder = new j_2.a_2(spec);
            builder.a(cipherSuites);
            builder.c(protocols);
            j_2 config = new j_2(builder);
            String configProtocols[] = config.d;
            if (configProtocols != null) {
                socket.setEnabledProtocols(configProtocols);
            }

            String configCipherSuites[] = config.c;
            if (configCipherSuites != null) {
                socket.setEnabledCipherSuites(configCipherSuites);
            }

            return spec;
        }
    }
}
