/*
 * Drives ConnectionSpecSelector over a fixed list of four specs to show that each call takes the
 * first spec, after the last one chosen, that fits the socket, applies its protocols and cipher
 * suites, and records whether a later spec could still be tried. Real JDK sockets cover the normal
 * cases; ScsvSocket covers a socket that supports the fallback signal suite.
 */
package app.network;

import static org.junit.Assert.*;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.*;

import l6.j_2;
import org.junit.Test;

public class ConnectionSpecSelectorTest {

    /**
     * A null suites array leaves the builder without a suite list, so the spec keeps whatever
     * suites the socket already enables, as the second call of the first test shows.
     */
    static j_2 spec(String[] suites, String... protocols) {
        j_2.a_2 builder = new j_2.a_2().c(protocols);
        return new j_2(suites == null ? builder : builder.a(suites));
    }

    static SSLSocket socket() throws Exception {
        return (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
    }

    /**
     * The first two specs are expected to fit no socket here: one asks only for SSLv3, the other
     * only for a suite that does not exist.
     */
    final j_2 noProtocol = spec(null, "SSLv3");
    final j_2 noSuite = spec(new String[] {"TLS_NO_SUCH_SUITE"}, "TLSv1.2");
    /**
     * This spec fits through TLSv1.2 and the AES-GCM suites; the SSL_ prefixed name is matched to
     * the socket's TLS_ name, while TLSv1 and the unknown suite are dropped.
     */
    final j_2 second = spec(new String[] {"SSL_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_AES_128_GCM_SHA256", "TLS_NO_SUCH_SUITE"}, "TLSv1.2", "TLSv1");
    final j_2 third = spec(null, "TLSv1.3");
    final List<j_2> specs = Arrays.asList(noProtocol, noSuite, second, third);

    @Test
    public void usesFirstCompatibleSpecThenFallsBackThenFails() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(specs);
        SSLSocket s = socket();
        assertSame(second, selector.configureSecureSocket(s));
        // Fallback is still possible because the third spec remains and would fit.
        assertTrue(selector.requiresTlsFallback);
        assertArrayEquals(new String[] {"TLSv1.2"}, s.getEnabledProtocols());
        // the socket's own names, in the socket's order
        assertArrayEquals(new String[] {"TLS_AES_128_GCM_SHA256", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"}, s.getEnabledCipherSuites());

        s = socket();
        String[] suites = s.getEnabledCipherSuites();
        // A fresh socket resumes after the second spec, so the third is chosen and, as the last
        // one, leaves no fallback.
        assertSame(third, selector.configureSecureSocket(s));
        assertFalse(selector.requiresTlsFallback);
        assertArrayEquals(new String[] {"TLSv1.3"}, s.getEnabledProtocols());
        assertArrayEquals(suites, s.getEnabledCipherSuites());

        // With every spec used up, the next call throws; the message lists the socket's protocols
        // and includes the SSLv3 spec.
        try {
            selector.configureSecureSocket(socket());
            fail();
        } catch (UnknownServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("supported protocols=[TLSv1.3, TLSv1.2]"));
            assertTrue(e.getMessage(), e.getMessage().contains("SSLv3"));
        }
    }

    @Test
    public void fallbackAddsScsvOnlyWhenSupported() throws Exception {
        ConnectionSpecSelector selector = new ConnectionSpecSelector(specs);
        selector.isFallback = true;
        SSLSocket s = socket(); // the JDK's sockets do not offer TLS_FALLBACK_SCSV
        selector.configureSecureSocket(s);
        // Still two suites: isFallback adds nothing when the socket does not support the signal
        // suite.
        assertEquals(2, s.getEnabledCipherSuites().length);

        selector = new ConnectionSpecSelector(specs);
        selector.isFallback = true;
        s = new ScsvSocket();
        selector.configureSecureSocket(s);
        // Against ScsvSocket the second spec keeps only the one suite the socket enables, and
        // TLS_FALLBACK_SCSV is appended after it.
        assertArrayEquals(new String[] {"TLS_AES_128_GCM_SHA256", "TLS_FALLBACK_SCSV"}, s.getEnabledCipherSuites());
        selector.isFallback = false;
        // This call resumes at the third spec, which sets no suites, and with isFallback now false
        // nothing is added.
        selector.configureSecureSocket(s = new ScsvSocket());
        assertArrayEquals(new String[] {"TLS_AES_128_GCM_SHA256"}, s.getEnabledCipherSuites());
    }

    /** A socket that offers TLS_FALLBACK_SCSV. */
    static class ScsvSocket extends SSLSocket {
        /**
         * Only the suite and protocol accessors hold state; the other methods are empty overrides
         * that make the abstract SSLSocket concrete.
         */
        String[] suites = {"TLS_AES_128_GCM_SHA256"};
        String[] protocols = {"TLSv1.3", "TLSv1.2"};
        public String[] getSupportedCipherSuites() { return new String[] {"TLS_AES_128_GCM_SHA256", "TLS_FALLBACK_SCSV"}; }
        public String[] getEnabledCipherSuites() { return suites; }
        public void setEnabledCipherSuites(String[] s) { suites = s; }
        /**
         * Supported and enabled protocols return the same array, so setEnabledProtocols changes
         * both.
         */
        public String[] getSupportedProtocols() { return protocols; }
        public String[] getEnabledProtocols() { return protocols; }
        public void setEnabledProtocols(String[] p) { protocols = p; }
        public SSLSession getSession() { return null; }
        public void addHandshakeCompletedListener(HandshakeCompletedListener l) {}
        public void removeHandshakeCompletedListener(HandshakeCompletedListener l) {}
        public void startHandshake() {}
        public void setUseClientMode(boolean b) {}
        public boolean getUseClientMode() { return true; }
        public void setNeedClientAuth(boolean b) {}
        public boolean getNeedClientAuth() { return false; }
        public void setWantClientAuth(boolean b) {}
        public boolean getWantClientAuth() { return false; }
        public void setEnableSessionCreation(boolean b) {}
        public boolean getEnableSessionCreation() { return true; }
    }
}
