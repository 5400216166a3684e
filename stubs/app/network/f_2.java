// Stand-in for an HTTP client's stream allocation (obfuscated name, in no package): written from its callers.
package app.network;

import java.io.IOException;

import l6.v_2;

public class f_2 {
    public final Object d = new Object();
    public p6.c_2 n;
    private final Connection connection;

    /** An allocation that has the given connection, or none when it is null. */
    public f_2(Connection connection) {
        this.connection = connection;
    }

    /** The connection for a stream; the last flag is true for methods other than GET. */
    public Connection e(int i, int j, int k, int limit, boolean flag, boolean notGet) throws IOException {
        if (connection == null) {
            throw new IOException("no connection");
        }
        return connection;
    }

    public final Connection b() {
        return connection;
    }

    public interface Connection {
        p6.c_2 i(v_2 client, p6.f_2 chain, f_2 allocation) throws IOException;
    }
}
