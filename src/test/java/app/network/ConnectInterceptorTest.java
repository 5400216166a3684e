/*
 * Runs ConnectInterceptor in a two-step chain whose last step records the chain it receives, to
 * check what the interceptor hands on and what it asks of the allocation. Allocation subclasses
 * f_2 to log every argument list passed to e before delegating to the real call.
 */
package app.network;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l6.b0_2;
import l6.t_2;
import l6.v_2;
import l6.y_2;
import org.junit.Test;

public class ConnectInterceptorTest {

    final v_2 client = new v_2();
    final List<List<Object>> calls = new ArrayList<>();
    p6.f_2 next;

    class Allocation extends f_2 {
        Allocation(Connection connection) {
            super(connection);
        }

        @Override
        public Connection e(int i, int j, int k, int limit, boolean flag, boolean notGet) throws IOException {
            calls.add(Arrays.asList(i, j, k, limit, flag, notGet));
            return super.e(i, j, k, limit, flag, notGet);
        }
    }

    b0_2 run(String method, f_2 allocation) throws IOException {
        // The second interceptor ends the chain: it keeps the chain it was given in next and
        // answers with a response built from that chain's request, so no network is used.
        List<t_2> interceptors = Arrays.asList(new ConnectInterceptor(client), chain -> {
            next = chain;
            return new b0_2(chain.f);
        });
        y_2 request = new y_2(method);
        return new p6.f_2(interceptors, 0, request, allocation, null, null, 1, 2, 3).b(request, allocation, null, null);
    }

    @Test
    public void storesCodecAndProceedsWithIt() throws IOException {
        client.D = 4;
        client.y = true;
        p6.c_2 codec = new p6.c_2();
        // The lambda returns the codec only for this client and a GET, so a wrong client or method
        // would yield null.
        f_2.Connection connection = (c, chain, a) -> c == client && chain.f.b.equals("GET") ? codec : null;
        f_2 allocation = new Allocation(connection);
        b0_2 response = run("GET", allocation);
        assertSame(codec, allocation.n);
        assertSame(codec, next.c);
        assertSame(connection, next.d);
        assertSame(allocation, next.b);
        assertSame(response.a, next.f);
        run("POST", allocation);
        // The first three arguments come from the 1, 2, 3 given to the chain, the fourth from
        // client.D and the fifth from client.y; the last is false for GET and true for POST.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 4, true, false), Arrays.asList(1, 2, 3, 4, true, true)), calls);
    }

    @Test
    public void wrapsIOException() throws IOException {
        IOException failure = new IOException("refused");
        // Both a null connection and one that throws must surface as d_2 with an IOException
        // cause, without the chain proceeding or a codec being stored.
        for (f_2 allocation : Arrays.asList(new f_2(null), new f_2((c, chain, a) -> { throw failure; }))) {
            next = null;
            try {
                run("GET", allocation);
                fail();
            } catch (d_2 e) {
                assertTrue(e.getCause() instanceof IOException);
                assertNull(next);
                assertNull(allocation.n);
            }
        }
    }
}
