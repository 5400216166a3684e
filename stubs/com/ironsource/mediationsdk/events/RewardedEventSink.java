// Stand-in for the ironSource SDK's rewarded event sink.
package com.ironsource.mediationsdk.events;

public final class RewardedEventSink extends EventSink {
    private static final RewardedEventSink INSTANCE = new RewardedEventSink();

    public static RewardedEventSink getInstance() {
        return INSTANCE;
    }
}
