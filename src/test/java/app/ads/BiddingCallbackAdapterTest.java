/*
 * Checks that BiddingCallbackAdapter turns a success or a failure callback into exactly one j_2
 * put on its queue, carrying the values the adapter was built with plus either the result map or
 * the failure text.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ironsource.mediationsdk.bidding.a_2;
import com.ironsource.mediationsdk.utils.d_2;
import com.ironsource.mediationsdk.utils.j_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import org.junit.Test;

public class BiddingCallbackAdapterTest {
    /**
     * Capacity 4 leaves room to spare, since each test expects a single entry.
     */
    private final ArrayBlockingQueue<j_2> queue = new ArrayBlockingQueue<>(4);
    private final BiddingCallbackAdapter adapter =
            new BiddingCallbackAdapter(new a_2("bidder", 3), new d_2(250L), queue);

    /**
     * Shared checks: exactly one entry, holding the "bidder", 3 and 250L given to the constructor.
     */
    private j_2 onlyResult() {
        assertEquals(1, queue.size());
        j_2 result = queue.poll();
        assertEquals("bidder", result.a);
        assertEquals(3, result.b);
        assertEquals(250L, result.d);
        return result;
    }

    @Test
    public void successQueuesTheMapWithoutAToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", "abc");
        adapter.onSuccess(map);
        j_2 result = onlyResult();
        // assertSame shows the callback's own map is queued, and the failure text stays null on
        // success.
        assertSame(map, result.c);
        assertNull(result.e);
    }

    @Test
    public void failureQueuesTheTokenWithoutAMap() {
        adapter.onFailure("timeout");
        j_2 result = onlyResult();
        assertNull(result.c);
        assertEquals("timeout", result.e);
    }
}
