// Stand-in for the ironSource SDK's bidding callback.
package com.ironsource.mediationsdk.bidding;

import java.util.Map;

public interface BiddingDataCallback {
    void onSuccess(Map<String, Object> biddingData);

    void onFailure(String error);
}
