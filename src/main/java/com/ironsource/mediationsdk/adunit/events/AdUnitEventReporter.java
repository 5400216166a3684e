/*
 * Turns ad unit lifecycle events into numeric event codes and sends them, with their parameters,
 * to an event sink. The constructor fixes the ad unit and the reporting source, picks the sink
 * from the ad unit, and fills four lookup tables that map each event to a pair of codes: one for
 * mediation-level reporting and one for provider-level reporting. reportEvent picks the table for
 * this reporter's ad unit and takes the code for the source. A code of -1 means the event is
 * dropped silently; otherwise the listener's parameters and the caller's data are merged into one
 * JSON object and sent. The handler and resolver fields are built last, and each receives this
 * reporter.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.environment.events.EventData;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.EventSink;
import com.ironsource.mediationsdk.events.MediationEventSink;
import com.ironsource.mediationsdk.events.RewardedEventSink;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Maps ad unit events to event codes per ad unit type and reports them to the matching event sink.
 */
public final class AdUnitEventReporter {
    /**
     * Set once in the constructor; it decides which of the four code tables reportEvent consults
     * and which sink receives events.
     */
    public final IronSource.AD_UNIT adUnit;
    /**
     * Fixed per reporter, so one instance emits only mediation codes or only provider codes, never
     * a mix.
     */
    public final EventSource source;
    public final EventSink eventSink;
    /**
     * Each table maps an event to a CodePair in which -1 marks "no event for that source"; a
     * missing key and a -1 code both end with nothing sent.
     */
    public final HashMap<AdUnitEvent, CodePair> interstitialCodes, rewardedCodes, bannerCodes, nativeCodes;
    /**
     * Not final and may be null; reportEvent checks it on every call, so it can be replaced or
     * cleared after construction.
     */
    public AdUnitListener listener;
    
    /**
     * Each handler is constructed with this reporter, after all tables and final fields are
     * assigned.
     */
    public InterstitialEventHandler interstitialHandler;
    public RewardedEventHandler rewardedHandler;
    public BannerEventHandler bannerHandler;
    public NativeEventHandler nativeHandler;
    public EventCodeResolver eventCodeResolver;
    public AuctionEventHandler auctionHandler;

    /**
     * Chooses which half of a CodePair is used: MEDIATION takes mediationCode and any other value
     * takes providerCode.
     */
    public enum EventSource {
        MEDIATION,
        PROVIDER;
    }

    /**
     * Fills all four tables whatever the ad unit, even though reportEvent reads only the table for
     * this reporter's adUnit.
     */
    public AdUnitEventReporter(IronSource.AD_UNIT adUnit, EventSource source, AdUnitListener listener) {
        this.adUnit = adUnit;
        this.source = source;
        this.listener = listener;
        // REWARDED_VIDEO and OFFERWALL go to the rewarded sink, and every other ad unit goes to
        // the mediation sink. There is no offerwall table, so reportEvent finds no code for an
        // OFFERWALL reporter and sends nothing.
        this.eventSink = adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL) ?
                RewardedEventSink.getInstance() : MediationEventSink.getInstance();

        // Interstitial codes: the mediation-side codes are mostly in the 2000–2400 range, and the
        // init start/end codes are 8231x.
        interstitialCodes = new HashMap<>();
        interstitialCodes.put(AdUnitEvent.INIT_STARTED,new CodePair(82312, -1));
        interstitialCodes.put(AdUnitEvent.INIT_ENDED,new CodePair(82313, -1));
        // Provider-only event: a MEDIATION reporter resolves this to -1 and drops it, while a
        // PROVIDER reporter sends 2401.
        interstitialCodes.put(AdUnitEvent.SESSION_CAPPED,new CodePair(-1,2401));
        interstitialCodes.put(AdUnitEvent.PLACEMENT_CAPPED,new CodePair(2400, -1));
        interstitialCodes.put(AdUnitEvent.AUCTION_REQUEST,new CodePair(2000, -1));
        interstitialCodes.put(AdUnitEvent.AUCTION_SUCCESS,new CodePair(2301, -1));
        interstitialCodes.put(AdUnitEvent.AUCTION_FAILED,new CodePair(2300, -1));
        interstitialCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL,new CodePair(2310, -1));
        interstitialCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL,new CodePair(2311, -1));

        // Stored as (-1, -1), so the key lookup succeeds but selectCode returns -1 for both
        // sources, and these events are never sent for this ad unit.
        interstitialCodes.put(AdUnitEvent.INIT_SUCCESS, new CodePair(-1, -1));
        interstitialCodes.put(AdUnitEvent.INIT_FAILED, new CodePair(-1, -1));
        interstitialCodes.put(AdUnitEvent.SHOW_AD_SUCCESS,new CodePair(-1, 2202));
        interstitialCodes.put(AdUnitEvent.AD_OPENED,new CodePair(-1, 2005));
        interstitialCodes.put(AdUnitEvent.AD_CLOSED,new CodePair(-1, 2204));
        interstitialCodes.put(AdUnitEvent.AD_CLICKED,new CodePair(-1, 2006));
        // Example of a two-sided pair: a MEDIATION reporter sends LOAD_AD as 2001, and a PROVIDER
        // reporter sends it as 2002.
        interstitialCodes.put(AdUnitEvent.LOAD_AD,new CodePair(2001, 2002));
        interstitialCodes.put(AdUnitEvent.LOAD_AD_SUCCESS,new CodePair(2004, 2003));
        interstitialCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON,new CodePair(2110, 2200));
        interstitialCodes.put(AdUnitEvent.LOAD_AD_NO_FILL,new CodePair(-1, 2213));
        interstitialCodes.put(AdUnitEvent.SHOW_AD,new CodePair(2100, 2201));
        interstitialCodes.put(AdUnitEvent.SHOW_AD_FAILED,new CodePair(2111, 2203));
        interstitialCodes.put(AdUnitEvent.AD_UNIT_CAPPED,new CodePair(2303, -1));
        interstitialCodes.put(AdUnitEvent.COLLECT_TOKEN,new CodePair(2320, -1));
        interstitialCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED,new CodePair(2321, -1));
        interstitialCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED,new CodePair(2322, -1));
        interstitialCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN,new CodePair(2020, -1));
        interstitialCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS,new CodePair(2021, -1));
        interstitialCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED,new CodePair(2022, -1));
        interstitialCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT,new CodePair(2023, -1));
        // Troubleshooting entries carry the same code on both sides, so they are reported
        // whichever source the reporter has.
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING,new CodePair(82040, 82040));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING,new CodePair(82041, 82041));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS,new CodePair(82050, 82050));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED,new CodePair(82051, 82051));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS,new CodePair(82060, 82060));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED,new CodePair(82061, 82061));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS,new CodePair(82070, 82070));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED,new CodePair(82071, 82071));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED,new CodePair(82074, 82074));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED,new CodePair(82075, 82075));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT,new CodePair(82073, 82073));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR,new CodePair(82072, 82072));
        // 88001 and 88002 appear in more than one table, so these two codes by themselves do not
        // identify the ad unit.
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR,new CodePair(88001, 88001));
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR,new CodePair(88002, 88002));
        // Mediation-only, unlike the troubleshooting entries above it, so a PROVIDER reporter
        // drops it.
        interstitialCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR,new CodePair(82317, -1));

        // Rewarded codes mirror the interstitial layout in the 1000–1400 and 8131x ranges, and add
        // playback events (visible, started, ended, rewarded) and availability changes.
        rewardedCodes = new HashMap<>();
        rewardedCodes.put(AdUnitEvent.INIT_STARTED,new CodePair(81312, -1));
        rewardedCodes.put(AdUnitEvent.INIT_ENDED,new CodePair(81313, -1));
        rewardedCodes.put(AdUnitEvent.SESSION_CAPPED,new CodePair(-1, 1401));
        rewardedCodes.put(AdUnitEvent.PLACEMENT_CAPPED,new CodePair(1400, -1));
        rewardedCodes.put(AdUnitEvent.AUCTION_REQUEST,new CodePair(1300, -1));
        rewardedCodes.put(AdUnitEvent.AUCTION_SUCCESS,new CodePair(1302, -1));
        rewardedCodes.put(AdUnitEvent.AUCTION_FAILED,new CodePair(1301, -1));
        rewardedCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL,new CodePair(1310, -1));
        rewardedCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL,new CodePair(1311, -1));

        rewardedCodes.put(AdUnitEvent.INIT_SUCCESS, new CodePair(-1, -1));
        rewardedCodes.put(AdUnitEvent.INIT_FAILED, new CodePair(-1, -1));
        rewardedCodes.put(AdUnitEvent.AD_VISIBLE,new CodePair(-1, 1206));
        rewardedCodes.put(AdUnitEvent.AD_OPENED,new CodePair(-1, 1005));
        rewardedCodes.put(AdUnitEvent.AD_CLOSED,new CodePair(-1, 1203));
        rewardedCodes.put(AdUnitEvent.AD_STARTED,new CodePair(-1, 1204));
        rewardedCodes.put(AdUnitEvent.AD_ENDED,new CodePair(-1, 1205));
        rewardedCodes.put(AdUnitEvent.AD_CLICKED,new CodePair(-1, 1006));
        rewardedCodes.put(AdUnitEvent.AD_REWARDED,new CodePair(-1, 1010));
        // Availability has separate true and false events, each with its own code on both sides;
        // for example, a PROVIDER reporter sends 1207 for true and 1208 for false.
        rewardedCodes.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_TRUE,new CodePair(1111, 1207));
        rewardedCodes.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_FALSE,new CodePair(1112, 1208));
        rewardedCodes.put(AdUnitEvent.LOAD_AD,new CodePair(1000, 1001));
        rewardedCodes.put(AdUnitEvent.LOAD_AD_SUCCESS,new CodePair(1003, 1002));
        // Provider-only plain load failure (1200), kept apart from LOAD_AD_FAILED_WITH_REASON
        // below, which has codes for both sources.
        rewardedCodes.put(AdUnitEvent.LOAD_AD_FAILED,new CodePair(-1, 1200));
        rewardedCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON,new CodePair(1220, 1212));
        rewardedCodes.put(AdUnitEvent.LOAD_AD_NO_FILL,new CodePair(-1, 1213));
        rewardedCodes.put(AdUnitEvent.SHOW_AD,new CodePair(1100, 1201));
        rewardedCodes.put(AdUnitEvent.SHOW_AD_CHANCE,new CodePair(-1, 1209));
        rewardedCodes.put(AdUnitEvent.SHOW_AD_FAILED,new CodePair(1113, 1202));
        rewardedCodes.put(AdUnitEvent.AD_UNIT_CAPPED,new CodePair(1303, -1));
        rewardedCodes.put(AdUnitEvent.COLLECT_TOKEN,new CodePair(1320, -1));
        rewardedCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED,new CodePair(1321, -1));
        rewardedCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED,new CodePair(1322, -1));
        rewardedCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN,new CodePair(1020, -1));
        // Here the instance token events are sent on both sides with the same code, whereas the
        // interstitial table has them mediation-only.
        rewardedCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS,new CodePair(1021, 1021));
        rewardedCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED,new CodePair(1022, 1022));
        rewardedCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT,new CodePair(1023, 1023));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING,new CodePair(81040, 81040));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING,new CodePair(81041, 81041));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS,new CodePair(81050, 81050));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED,new CodePair(81051, 81051));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS,new CodePair(81060, 81060));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED,new CodePair(81061, 81061));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS,new CodePair(81070, 81070));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED,new CodePair(81071, 81071));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED,new CodePair(81074, 81074));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED,new CodePair(81075, 81075));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT,new CodePair(81073, 81073));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_LOAD_FAILED,new CodePair(81001, 81001));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR,new CodePair(81072, 81072));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR,new CodePair(88001, 88001));
        // Only the rewarded table has entries for TROUBLESHOOTING_WATERFALL_OVERHEAD,
        // TROUBLESHOOT_LOAD_FAILED and TROUBLESHOOT_AD_EXPIRED; other ad units drop these events.
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOTING_WATERFALL_OVERHEAD,new CodePair(81318, 81318));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR,new CodePair(81317, -1));
        rewardedCodes.put(AdUnitEvent.TROUBLESHOOT_AD_EXPIRED,new CodePair(81323, 81323));

        // Banner codes are in the 3000–3500 and 8331x ranges. There is no SESSION_CAPPED key here,
        // so that event is dropped for banners on both sides.
        bannerCodes = new HashMap<>();
        bannerCodes.put(AdUnitEvent.INIT_STARTED,new CodePair(83312, -1));
        bannerCodes.put(AdUnitEvent.INIT_ENDED,new CodePair(83313, -1));
        bannerCodes.put(AdUnitEvent.PLACEMENT_CAPPED,new CodePair(3400, -1));
        bannerCodes.put(AdUnitEvent.AUCTION_REQUEST,new CodePair(3500, -1));
        bannerCodes.put(AdUnitEvent.AUCTION_SUCCESS,new CodePair(3502, -1));
        bannerCodes.put(AdUnitEvent.AUCTION_FAILED,new CodePair(3501, -1));
        bannerCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL,new CodePair(3510, -1));
        bannerCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL,new CodePair(3511, -1));

        bannerCodes.put(AdUnitEvent.INIT_SUCCESS, new CodePair(-1, -1));
        bannerCodes.put(AdUnitEvent.INIT_FAILED, new CodePair(-1, -1));
        bannerCodes.put(AdUnitEvent.AD_OPENED,new CodePair( 3119, 3009));
        bannerCodes.put(AdUnitEvent.AD_CLICKED,new CodePair( 3112, 3008));
        bannerCodes.put(AdUnitEvent.LOAD_AD,new CodePair( 3001, 3002));
        // Reload events are separate keys with their own codes, so a reload is never reported
        // under the plain load code.
        bannerCodes.put(AdUnitEvent.RELOAD_AD,new CodePair( 3011, 3012));
        bannerCodes.put(AdUnitEvent.LOAD_AD_SUCCESS,new CodePair( 3110, 3005));
        bannerCodes.put(AdUnitEvent.RELOAD_AD_SUCCESS,new CodePair( 3116, 3015));
        bannerCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON,new CodePair( 3111, 3300));
        bannerCodes.put(AdUnitEvent.RELOAD_AD_FAILED_WITH_REASON,new CodePair( 3201, 3301));
        bannerCodes.put(AdUnitEvent.LOAD_AD_NO_FILL,new CodePair( -1, 3306));
        bannerCodes.put(AdUnitEvent.RELOAD_AD_NO_FILL,new CodePair( -1, 3307));
        bannerCodes.put(AdUnitEvent.AD_UNIT_CAPPED,new CodePair(3506, -1));
        bannerCodes.put(AdUnitEvent.COLLECT_TOKEN,new CodePair(3520, -1));
        bannerCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED,new CodePair(3521, -1));
        bannerCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED,new CodePair(3522, -1));
        bannerCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN,new CodePair(3020, -1));
        bannerCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS,new CodePair(3021, 3021));
        bannerCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED,new CodePair(3022, 3022));
        bannerCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT,new CodePair(3023, 3023));
        bannerCodes.put(AdUnitEvent.DESTROY_AD,new CodePair(3100, 3305));
        // Mediation-only: a PROVIDER banner reporter resolves SKIP_RELOAD_AD to -1 and sends
        // nothing.
        bannerCodes.put(AdUnitEvent.SKIP_RELOAD_AD,new CodePair(3200, -1));
        bannerCodes.put(AdUnitEvent.AD_LEFT_APPLICATION,new CodePair(3115, 3304));
        bannerCodes.put(AdUnitEvent.AD_PRESENT_SCREEN,new CodePair(3113, 3302));
        bannerCodes.put(AdUnitEvent.AD_DISMISS_SCREEN,new CodePair(3114, 3303));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING,new CodePair(83040, 83040));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING,new CodePair(83041, 83041));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS,new CodePair(83050, 83050));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED,new CodePair(83051, 83051));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS,new CodePair(83060, 83060));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED,new CodePair(83061, 83061));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS,new CodePair(83070, 83070));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED,new CodePair(83071, 83071));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_SUCCESS,new CodePair(83074, 83074));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_RELOAD_FAILED,new CodePair(83075, 83075));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT,new CodePair(83073, 83073));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED,new CodePair(83076, 83076));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR,new CodePair(83072, 83072));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR,new CodePair(88001, 88001));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR,new CodePair(88002, 88002));
        bannerCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR,new CodePair(83317, -1));

        // Native codes follow the banner layout, moved to the 4000–4500 and 8431x ranges, but
        // without reload or screen-presentation events.
        nativeCodes = new HashMap<>();
        nativeCodes.put(AdUnitEvent.INIT_STARTED, new CodePair(84312, -1));
        nativeCodes.put(AdUnitEvent.INIT_ENDED, new CodePair(84313, -1));
        nativeCodes.put(AdUnitEvent.PLACEMENT_CAPPED, new CodePair(4400, -1));
        nativeCodes.put(AdUnitEvent.AUCTION_REQUEST, new CodePair(4500, -1));
        nativeCodes.put(AdUnitEvent.AUCTION_SUCCESS, new CodePair(4502, -1));
        nativeCodes.put(AdUnitEvent.AUCTION_FAILED, new CodePair(4501, -1));
        nativeCodes.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new CodePair(4510, -1));
        nativeCodes.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new CodePair(4511, -1));

        nativeCodes.put(AdUnitEvent.INIT_SUCCESS, new CodePair(-1, -1));
        nativeCodes.put(AdUnitEvent.INIT_FAILED, new CodePair(-1, -1));
        nativeCodes.put(AdUnitEvent.AD_OPENED, new CodePair(4119, 4009));
        nativeCodes.put(AdUnitEvent.AD_CLICKED, new CodePair(4112, 4008));
        nativeCodes.put(AdUnitEvent.LOAD_AD, new CodePair(4001, 4002));
        nativeCodes.put(AdUnitEvent.LOAD_AD_SUCCESS, new CodePair(4110, 4005));
        nativeCodes.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new CodePair(4111, 4300));
        nativeCodes.put(AdUnitEvent.LOAD_AD_NO_FILL, new CodePair(-1, 4306));
        nativeCodes.put(AdUnitEvent.AD_UNIT_CAPPED, new CodePair(4506, -1));
        nativeCodes.put(AdUnitEvent.COLLECT_TOKEN, new CodePair(4520, -1));
        nativeCodes.put(AdUnitEvent.COLLECT_TOKENS_COMPLETED, new CodePair(4521, -1));
        nativeCodes.put(AdUnitEvent.COLLECT_TOKENS_FAILED, new CodePair(4522, -1));
        nativeCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN, new CodePair(4020, -1));
        nativeCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_SUCCESS, new CodePair(4021, 4021));
        nativeCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_FAILED, new CodePair(4022, 4022));
        nativeCodes.put(AdUnitEvent.INSTANCE_COLLECT_TOKEN_TIMED_OUT,new CodePair(4023, 4023));
        nativeCodes.put(AdUnitEvent.DESTROY_AD, new CodePair(4100, 4305));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new CodePair(84040, 84040));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new CodePair(84041, 84041));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new CodePair(84050, 84050));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new CodePair(84051, 84051));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new CodePair(84060, 84060));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new CodePair(84061, 84061));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new CodePair(84070, 84070));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new CodePair(84071, 84071));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new CodePair(84073, 84073));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_OPENED, new CodePair(84076, 84076));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new CodePair(84072, 84072));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR,new CodePair(88001, 88001));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR,new CodePair(88002, 88002));
        nativeCodes.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR,new CodePair(84317, -1));

        // Built after every table is filled, so a handler that reads this reporter during its own
        // construction finds complete tables.
        interstitialHandler = new InterstitialEventHandler(this);
        rewardedHandler = new RewardedEventHandler(this);
        bannerHandler = new BannerEventHandler(this);
        nativeHandler = new NativeEventHandler(this);
        eventCodeResolver = new EventCodeResolver(this);
        auctionHandler = new AuctionEventHandler(this);
    }

    /**
     * Reports Ad Unit event - as Map
     * @param event - given event
     * @param data - data sent for the event
     */
    public final void reportEvent(AdUnitEvent event, HashMap<String, Object> data, long timeStamp) {
        // -1 is the "do not send" sentinel; it stays -1 unless a table lookup finds a real code.
        int eventCode = -1;

        // look up the code for this event in the map of the current ad unit
        try {
            HashMap<AdUnitEvent, CodePair> codes = null;
            // The ad unit check and the containsKey check must both pass. Because adUnit matches
            // at most one branch, a missing key leaves codes null instead of falling back to
            // another ad unit's table.
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(adUnit) && interstitialCodes.containsKey(event)) {
                codes = interstitialCodes;
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(adUnit) && rewardedCodes.containsKey(event)) {
                codes = rewardedCodes;
            } else if (IronSource.AD_UNIT.BANNER.equals(adUnit) && bannerCodes.containsKey(event)) {
                codes = bannerCodes;
            } else if (IronSource.AD_UNIT.NATIVE_AD.equals(adUnit) && nativeCodes.containsKey(event)) {
                codes = nativeCodes;
            }
            // codes stays null for an ad unit without a table, such as OFFERWALL, or for an event
            // that table lacks; eventCode then stays -1.
            if (codes != null) {
                // get cannot return null here because containsKey passed and every stored value is
                // a non-null CodePair.
                eventCode = codes.get(event).selectCode(source);
            }
        } catch (Exception e) {
            // Any exception during lookup is printed and turned into -1, so a failed lookup drops
            // the event instead of propagating.
            e.printStackTrace();
            eventCode = -1;
        }

        // Example: a PROVIDER banner reporter given PLACEMENT_CAPPED finds CodePair(3400, -1),
        // selects -1, and returns here without calling the listener or the sink.
        if (-1 == eventCode) {
            return;
        }
        
        // create a map for the event data (listener params + custom data)
        HashMap<String, Object> eventParams = new HashMap<>();

        // add the listener's params to the data
        if (listener != null) {
            // Listener parameters go in first so that the caller's data, added next, replaces any
            // listener entry with the same key.
            eventParams.putAll(listener.getEventParams(event));
        }
        
        // add the custom params to the data
        if (data != null && !data.isEmpty()) {
            // A null or empty data map adds nothing, so the event carries only the listener's
            // parameters, or none if the listener is null.
            eventParams.putAll(data);
        }
        
        // create the data and send it to the event sink
        EventData eventData = new EventData(eventCode, timeStamp, new JSONObject(eventParams));
        // The sink was fixed in the constructor from the ad unit, so this call never switches
        // sinks between events.
        eventSink.send(eventData);
    }

    /**
     * Holds the two codes for one event; -1 in either slot means that source does not report the
     * event.
     */
    public static final class CodePair {
        public final int mediationCode;
        public final int providerCode;

        public CodePair(int mediationCode, int providerCode) {
            this.mediationCode = mediationCode;
            this.providerCode = providerCode;
        }

        /**
         * Only MEDIATION selects mediationCode. PROVIDER, and also a null source (since
         * MEDIATION.equals(null) is false), select providerCode.
         */
        public final int selectCode(EventSource source) {
            if (EventSource.MEDIATION.equals(source)) {
                return mediationCode;
            } else {
                return providerCode;
            }
        }
    }
}
