/*
 * Interceptor step that obtains a codec for the request through the chain's stream allocation,
 * records it there, and passes the request on down the chain together with that codec.
 */
package app.network;

import java.io.IOException;

import l6.b0_2;
import l6.t_2;
import l6.v_2;
import l6.y_2;

public final class ConnectInterceptor implements t_2 {
    public final v_2 client;

    public ConnectInterceptor(v_2 client) {
        this.client = client;
    }

    @Override
    public final b0_2 a(p6.f_2 realInterceptorChain) throws IOException {
        y_2 request = realInterceptorChain.f;
        f_2 streamAllocation = realInterceptorChain.b;
        // Any method other than GET sets this flag, which goes to e along with the chain's i, j
        // and k values and the client's D and y fields.
        boolean notGet = !request.b.equals("GET");

        p6.c_2 codec;
        try {
            codec = streamAllocation.e(realInterceptorChain.i, realInterceptorChain.j, realInterceptorChain.k,
                    this.client.D, this.client.y, notGet).i(this.client, realInterceptorChain, streamAllocation);
            // Writing n while holding d's monitor makes the codec visible to any thread that later
            // reads it under the same lock.
            synchronized (streamAllocation.d) {
                streamAllocation.n = codec;
            }
        } catch (IOException exception) {
            // An IOException while getting or building the codec is rethrown wrapped in d_2, so
            // callers see d_2 rather than a plain IOException.
            throw new d_2(exception);
        }

        return realInterceptorChain.b(request, streamAllocation, codec, streamAllocation.b());
    }
}
