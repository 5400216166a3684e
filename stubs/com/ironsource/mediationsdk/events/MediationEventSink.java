// Stand-in for the ironSource SDK's mediation event sink.
package com.ironsource.mediationsdk.events;

public final class MediationEventSink extends EventSink {
    private static final MediationEventSink INSTANCE = new MediationEventSink();

    public static MediationEventSink getInstance() {
        return INSTANCE;
    }
}
