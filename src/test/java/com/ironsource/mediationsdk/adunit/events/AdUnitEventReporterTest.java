/*
 * Checks how AdUnitEventReporter maps an ad unit, an event source and an event to a numeric event
 * id and to the sink of that ad unit: interstitial events go to MediationEventSink and rewarded
 * ones to RewardedEventSink. It also checks that listener parameters and call data are merged with
 * the data winning, and that combinations without an id send nothing.
 */
package com.ironsource.mediationsdk.adunit.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.environment.events.EventData;
import com.ironsource.mediationsdk.IronSource.AD_UNIT;
import com.ironsource.mediationsdk.adunit.events.AdUnitEventReporter.EventSource;
import com.ironsource.mediationsdk.events.MediationEventSink;
import com.ironsource.mediationsdk.events.RewardedEventSink;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class AdUnitEventReporterTest {
    /**
     * Both sinks are singletons whose sent lists persist across tests, hence the clearing before
     * each one.
     */
    private final List<EventData> mediation = MediationEventSink.getInstance().sent;
    private final List<EventData> rewarded = RewardedEventSink.getInstance().sent;

    @Before
    public void clearSinks() {
        mediation.clear();
        rewarded.clear();
    }

    private static void report(AD_UNIT unit, EventSource source, AdUnitEvent event) {
        // No listener is given here; 7L is the timestamp expected to reach the event unchanged.
        new AdUnitEventReporter(unit, source, null).reportEvent(event, null, 7L);
    }

    @Test
    public void sendsTheCodeOfTheSourceToTheSinkOfTheAdUnit() {
        report(AD_UNIT.INTERSTITIAL, EventSource.MEDIATION, AdUnitEvent.LOAD_AD);
        report(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, AdUnitEvent.LOAD_AD);
        assertEquals(2, mediation.size());
        // The same LOAD_AD gives 2001 from mediation and 2002 from a provider, so the source
        // selects the code.
        assertEquals(2001, mediation.get(0).getEventId());
        assertEquals(2002, mediation.get(1).getEventId());
        assertEquals(7L, mediation.get(1).getTimestamp());
        assertTrue(rewarded.isEmpty());

        report(AD_UNIT.REWARDED_VIDEO, EventSource.MEDIATION, AdUnitEvent.LOAD_AD);
        report(AD_UNIT.REWARDED_VIDEO, EventSource.PROVIDER, AdUnitEvent.AD_REWARDED);
        assertEquals(2, rewarded.size());
        // Rewarded video codes lie in another range: LOAD_AD from mediation is 1000 and
        // AD_REWARDED from a provider 1010, and neither reaches the mediation sink.
        assertEquals(1000, rewarded.get(0).getEventId());
        assertEquals(1010, rewarded.get(1).getEventId());
        assertEquals(2, mediation.size());
    }

    @Test
    public void listenerParamsAreOverlaidByTheData() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shared", "listener");
        params.put("fromListener", 1);
        AdUnitEventReporter reporter = new AdUnitEventReporter(AD_UNIT.INTERSTITIAL,
                EventSource.PROVIDER, event -> event == AdUnitEvent.AD_CLICKED ? params : null);
        HashMap<String, Object> data = new HashMap<>();
        data.put("shared", "data");
        data.put("fromData", 2);

        reporter.reportEvent(AdUnitEvent.AD_CLICKED, data, 9L);

        assertEquals(1, mediation.size());
        assertEquals(2006, mediation.get(0).getEventId());
        JSONObject sent = mediation.get(0).getData();
        // Three keys: the two unique ones plus "shared", where the data's value replaces the
        // listener's.
        assertEquals(3, sent.length());
        assertEquals("data", sent.getString("shared"));
        assertEquals(1, sent.getInt("fromListener"));
        assertEquals(2, sent.getInt("fromData"));
    }

    @Test
    public void sendsNothingWithoutACodeForTheSourceOrAdUnit() {
        // Each call pairs an event with a source or unit that has no code for it, including
        // OFFERWALL, whose events reach neither sink; not one event may be sent.
        report(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, AdUnitEvent.PLACEMENT_CAPPED);
        report(AD_UNIT.INTERSTITIAL, EventSource.MEDIATION, AdUnitEvent.AD_CLICKED);
        report(AD_UNIT.INTERSTITIAL, EventSource.MEDIATION, AdUnitEvent.INIT_SUCCESS);
        report(AD_UNIT.INTERSTITIAL, EventSource.PROVIDER, AdUnitEvent.AD_REWARDED);
        report(AD_UNIT.REWARDED_VIDEO, EventSource.MEDIATION, AdUnitEvent.RELOAD_AD);
        report(AD_UNIT.OFFERWALL, EventSource.MEDIATION, AdUnitEvent.LOAD_AD);
        assertTrue(mediation.isEmpty());
        assertTrue(rewarded.isEmpty());
    }
}
