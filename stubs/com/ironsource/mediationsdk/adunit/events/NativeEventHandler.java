// Stand-in for an ironSource SDK helper.
package com.ironsource.mediationsdk.adunit.events;

public final class NativeEventHandler {
    public final AdUnitEventReporter reporter;

    public NativeEventHandler(AdUnitEventReporter r) {
        reporter = r;
    }
}
