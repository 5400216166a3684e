/*
 * Turns bidding data callbacks into queue entries: success and failure each add one new j_2 built
 * from the bidder's a and b, d_2.a(helper), and either the result map or the token, so a reader of
 * the queue receives the outcome.
 */
package app.ads;

import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.mediationsdk.utils.d_2;
import com.ironsource.mediationsdk.utils.j_2;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class BiddingCallbackAdapter implements BiddingDataCallback {

    public final com.ironsource.mediationsdk.bidding.a_2 bidder;
    public final d_2 helper;
    public final BlockingQueue queue;

    public BiddingCallbackAdapter(com.ironsource.mediationsdk.bidding.a_2 bidder, d_2 helper, ArrayBlockingQueue queue) {
        this.bidder = bidder;
        this.helper = helper;
        this.queue = queue;
    }

    @Override
    public void onFailure(String token) {
        // The token goes in the last slot with a null map, and success does the reverse; add
        // throws IllegalStateException if the bounded queue is already full.
        this.queue.add(new j_2(this.bidder.a, this.bidder.b, null, d_2.a(this.helper), token));
    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        this.queue.add(new j_2(this.bidder.a, this.bidder.b, map, d_2.a(this.helper), null));
    }
}
