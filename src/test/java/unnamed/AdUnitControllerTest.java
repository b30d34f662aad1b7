/*
 * Robolectric tests for AdUnitController that put AdContainer entries straight into the shared
 * MediationRegistry queue for a unit and then drive the controller through loading, impressions,
 * clicks, the refresh timer, the in-app page, app-open display, partner events and destroy.
 * Observers record what each ValueObservable emits, and log lines under the Signals tag count the
 * events sent out. Every controller gets a new unit ID from the static counter, so the singleton
 * registry's queues never mix between tests. Timed behaviour is checked by moving the main
 * looper's clock forward.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import com.google.android.gms.ads.AppOpenAd;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.uii.GreedyGameActivity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * AdUnitController's load, impression, click, refresh, UII, app-open, event and destroy paths, fed
 * with ads that the test queues.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnitControllerTest {
    /**
     * Lifetime in ms given to every queued container, and the unit for the app-open expiry window
     * below.
     */
    private static final long HOUR = 3_600_000L;
    /**
     * Bumped for each unit and each ad, so unit IDs, creatives and tracker URLs are unique within
     * a run; the first controller is unit1.
     */
    private static int n;

    private static MediationRegistry registry() {
        return MediationRegistry.Companion.getInstance();
    }

    private static AdUnitController controller(AdType type) {
        return new AdUnitController(new UnitConfig("unit" + (++n), type));
    }

    /**
     * Creative is "ad" plus the counter; url, s2s and refresh feed the page and timer tests, and a
     * null refresh means the default period. The single impression tracker carries the counter, so
     * a signal count matches exactly one ad.
     */
    private static AdMeta meta(String partner, String url, boolean s2s, Long refresh) {
        return new AdMeta("ad" + (++n), "sec", new Partner(partner), new AdVersion("v1"), url, s2s,
                Collections.emptyList(), Collections.singletonList("https://track/" + n), refresh);
    }

    private static AdMeta meta(String partner) {
        return meta(partner, null, false, null);
    }

    /**
     * Appends to the unit's existing queue, which the controller already has once built; a
     * createdOn more than HOUR back gives an expired ad.
     */
    private static AdContainer queue(AdUnitController c, AdMeta m, long createdOn) {
        AdContainer ad = new AdContainer(m, createdOn, HOUR);
        registry().getAdUnitsQueue().get(c.getUnitConfig().getUnitID()).add(ad);
        return ad;
    }

    private static AdContainer queue(AdUnitController c, AdMeta m) {
        return queue(c, m, System.currentTimeMillis());
    }

    /** A controller for a new unit that has loaded m (with its partner's side registered when given). */
    private static AdUnitController loaded(AdType type, AdMeta m, MediationBase partnerSide) {
        // Keyed by creative, so events from this partner side reach the controller showing this
        // ad.
        if (partnerSide != null) registry().getMediationBase().put(m.getCreative(), partnerSide);
        AdUnitController c = controller(type);
        queue(c, m);
        c.loadAd();
        // Fails right here if the load did not deliver this exact ad.
        assertSame(m, c.getCurrentAdContainer().getAdMeta());
        return c;
    }

    private static AdUnitController loaded(AdType type, AdMeta m) {
        return loaded(type, m, null);
    }

    private static <T> List<T> record(ValueObservable<T> o) {
        List<T> seen = new ArrayList<>();
        // Returns Unit.INSTANCE as the Kotlin function type needs; values collect in emission
        // order.
        o.addObserver(v -> { seen.add(v); return Unit.INSTANCE; });
        return seen;
    }

    /**
     * Counts Signals log lines containing the fragment; the shadow log starts empty for each test.
     */
    private static int signals(String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Signals")) if (item.msg.contains(part)) count++;
        return count;
    }

    private static void idle(long seconds) {
        // Runs every task due within the given seconds, such as a pending refresh timer.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void a1_loadDeliversQueuedAdElseAsksTheAdNetwork() {
        AdUnitController c = controller(AdType.BANNER);
        AdContainer ad = queue(c, meta("admob"));
        List<AdContainer> heard = record(c.getAdContainerHolder());
        List<AdRequestError> errors = record(c.getErrorObservable());
        c.loadAd();
        // One queued ad gives one announcement, and the controller becomes that ad's lifecycle
        // listener.
        assertEquals(Collections.singletonList(ad), heard);
        assertSame(c, ad.getAdLifeCycleListener());
        assertTrue(c.isAdLoaded());
        assertFalse(c.isLoading());

        // With the current ad invalid and nothing queued, the next load fails with REQUEST_FAILED
        // and the unit is no longer loaded.
        ad.setValid(false);
        c.loadAd();
        assertEquals(Collections.singletonList(AdRequestError.REQUEST_FAILED), errors);
        assertFalse(c.isAdLoaded());
        assertFalse(c.isLoading());
    }

    @Test
    public void a2_impressionsAreSentOncePerAdAndStartTheRefreshTimer() {
        AdMeta m = meta("admob");
        AdUnitController c = loaded(AdType.BANNER, m);
        List<AdEvent> events = record(c.getAdEventObservable());
        // Each call is made twice: the gg and partner impressions are sent once per ad, yet every
        // call adds an IMPRESSION event, giving two.
        c.recordImpression(true);
        c.recordImpression(true);
        c.onPartnerImpression();
        c.onPartnerImpression();
        assertEquals(1, signals("eventName=gg_imp, creative=" + m.getCreative()));
        assertEquals(1, signals("ImpressionTrackerSender " + m.getImpressionTrackers().get(0)));
        assertEquals(1, signals("eventName=partner_imp, creative=" + m.getCreative()));
        assertEquals(Collections.nCopies(2, AdEvent.IMPRESSION), events);
        assertTrue(c.getUnitConfig().getUnitMeasurements().getTimeToDisplay() >= 0);
        assertNotNull(c.getRefreshTimer());

        // A repeated unit impression resumes a stopped timer, which reloads after its period.
        c.getRefreshTimer().cancel();
        c.recordImpression(true);
        AdContainer next = queue(c, meta("admob"));
        // With no refresh in the metadata the period is the 60 s default, so one minute brings in
        // the queued ad.
        idle(60);
        assertSame(next, c.getCurrentAdContainer());
    }

    @Test
    public void a3_interstitialClickLeavesTheAppAndInvalidatesTheAd() {
        AdMeta m = meta("admob_interstitial");
        AdUnitController c = loaded(AdType.INTERSTITIAL, m);
        List<AdEvent> events = record(c.getAdEventObservable());
        // The click arrives through the listener the ad holds, as a partner would send it.
        c.getCurrentAdContainer().getAdLifeCycleListener().onAdClicked();
        assertEquals(List.of(AdEvent.CLICKED, AdEvent.LEFT_APPLICATION), events);
        assertTrue(m.isClicked());
        // For an interstitial the click also sets the banner-click flag, sends LEFT_APPLICATION
        // and invalidates the ad.
        assertTrue(m.isAdmobBannerClick());
        assertFalse(m.isValid());
    }

    @Test
    public void a4_autoRefreshReplacesTheAdWithTheNextQueuedOne() {
        AdUnitController c = loaded(AdType.BANNER, meta("admob"));
        AdContainer old = c.getCurrentAdContainer();
        AdContainer next = queue(c, meta("admob"));
        // No timer is running, so refreshAd swaps in the queued ad at once, invalidating the old
        // one and detaching its listener.
        c.refreshAd();
        assertSame(next, c.getCurrentAdContainer());
        assertFalse(old.isValid());
        assertNull(old.getAdLifeCycleListener());
    }

    @Test
    public void a5_uiiLaunchAndItsBroadcastsReachTheController() {
        Application app = RuntimeEnvironment.getApplication();
        AdUnitController c = loaded(AdType.BANNER, meta("admob", "https://example.com/a", false, null));
        AdContainer shown = c.getCurrentAdContainer();
        AdContainer next = queue(c, meta("admob"));
        List<UiiState> states = record(c.getUiiStateObservable());
        List<AdEvent> events = record(c.getAdEventObservable());
        // A non-S2S ad starts the page activity; building it from the recorded intent runs its
        // create and destroy, which send the open and close broadcasts.
        c.showUii(UiiLauncher.LaunchMode.UNIT);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(GreedyGameActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<GreedyGameActivity> uii = Robolectric.buildActivity(GreedyGameActivity.class, page).setup();
        assertTrue(c.isUiiOpen());
        // Closing the page gives CLOSE, CLOSED and the close signal, invalidates the shown ad and
        // refreshes to the queued one.
        uii.destroy();
        assertEquals(List.of(UiiState.OPEN, UiiState.CLOSE), states);
        assertEquals(List.of(AdEvent.OPENED, AdEvent.CLOSED), events);
        assertEquals(1, signals("uii_open"));
        assertEquals(1, signals("uii_close"));
        assertFalse(shown.isValid());
        assertSame(next, c.getCurrentAdContainer()); // the dismissal refreshed

        // An S2S ad opens its engagement URL outside and leaves the app.
        AdUnitController s = loaded(AdType.BANNER, meta("s2s", "https://example.com/s", true, null));
        List<AdEvent> left = record(s.getAdEventObservable());
        s.showUii(UiiLauncher.LaunchMode.UNIT);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/s", view.getDataString());
        assertEquals(List.of(AdEvent.LEFT_APPLICATION), left);
    }

    @Test
    public void a6_appOpenShowsThroughTheUiiOrTheAdmobCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loaded just now with a window of 4, which the expiry test below shows counts in hours.
        AdUnitController admob = loaded(AdType.APP_OPEN, meta("admob_app_open"),
                new AdmobAppOpenAd(new AppOpenAd(), new Date().getTime(), 4));
        List<GenericAdEvent> events = record(admob.getGenericEventObservable());
        admob.showAppOpenAd(activity);
        assertEquals(AdEvent.OPENED, events.get(0).getEvent());
        // Showing counts as the gg impression, and no refresh timer is started for app-open units.
        assertTrue(admob.getCurrentAdContainer().getHasSentGgImpressionEvent());
        assertNull(admob.getRefreshTimer());

        AdUnitController uii = loaded(AdType.APP_OPEN, meta("s2s_app_open"));
        // An app-open ad from any other partner opens the page activity instead and is also marked
        // as shown.
        uii.showAppOpenAd(activity);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GreedyGameActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(uii.getCurrentAdContainer().getHasSentGgImpressionEvent());
    }

    @Test
    public void a7_genericEventsAreReannouncedAndFailedToOpenInvalidates() {
        AdMeta m = meta("admob");
        // An anonymous subclass overriding nothing serves as a partner side that can dispatch
        // events.
        MediationBase partner = new MediationBase() {};
        AdUnitController c = loaded(AdType.BANNER, m, partner);
        List<GenericAdEvent> events = record(c.getGenericEventObservable());
        partner.dispatchAdEvent(new GenericAdEvent(AdEvent.OPENED, null));
        assertTrue(m.isValid());
        // FAILED_TO_OPEN invalidates the ad with the error code's name as reason; both events are
        // passed on to observers.
        partner.dispatchAdEvent(new GenericAdEvent(AdEvent.FAILED_TO_OPEN, AdErrorCode.SHOW_FAILED));
        assertFalse(m.isValid());
        assertEquals("SHOW_FAILED", m.getInvalidReason());
        assertEquals(2, events.size());
        assertEquals(AdEvent.FAILED_TO_OPEN, events.get(1).getEvent());
    }

    @Test
    public void a8_destroyStopsTheTimerAndClearsTheAd() {
        AdUnitController c = loaded(AdType.BANNER, meta("admob"));
        // Starts the refresh timer so destroy has one to stop.
        c.recordImpression(true);
        List<DestroyEvent> destroyed = record(c.getDestroyObservable());
        List<Object> loads = record(c.getLoadStartObservable());
        // Destroying the SDK reaches this controller: one DestroyEvent, the ad cleared, the timer
        // gone, and no load within 120 s, two default periods.
        GreedyGameAds.destroy();
        assertEquals(1, destroyed.size());
        assertNotNull(destroyed.get(0));
        assertNull(c.getCurrentAdContainer());
        assertNull(c.getRefreshTimer());
        idle(120);
        assertTrue(loads.isEmpty());
    }

    @Test
    public void loadRejectsWhileLoadingAndReannouncesAValidAd() {
        AdUnitController c = loaded(AdType.BANNER, meta("admob"));
        AdContainer current = c.getCurrentAdContainer();
        AdContainer queued = queue(c, meta("admob"));
        List<AdContainer> heard = record(c.getAdContainerHolder());
        List<Object> loads = record(c.getLoadStartObservable());
        // While the loading flag is set, loadAd neither starts a load nor announces anything.
        c.setLoading(true);
        c.loadAd();
        assertTrue(loads.isEmpty() && heard.isEmpty());
        c.setLoading(false);
        c.loadAd();
        // After the flag clears, the still-valid current ad is announced again and the queued ad
        // is left untouched.
        assertEquals(Collections.singletonList(current), heard);
        assertEquals(Collections.singletonList(queued), new ArrayList<>(registry().getAdUnitsQueue().get(c.getUnitConfig().getUnitID())));
    }

    @Test
    public void loadFailsOnEmptyUnitIdBeforeSdkSetUpAndOfflineWithNothingQueued() {
        GreedyGameAds sdk = GreedyGameAds.INSTANCE;
        // Clearing the singleton stands for an SDK not yet set up; it is restored before any
        // assertion, so a failure cannot leave it null for later tests.
        GreedyGameAds.INSTANCE = null;
        AdUnitController early = controller(AdType.BANNER);
        List<AdRequestError> earlyErrors = record(early.getErrorObservable());
        early.loadAd();
        GreedyGameAds.INSTANCE = sdk;
        assertEquals(Collections.singletonList(AdRequestError.NOT_INITIALIZED), earlyErrors);
        queue(early, meta("admob"));
        early.loadAd();
        assertTrue(early.isAdLoaded()); // the failed load does not block the next one

        AdUnitController empty = new AdUnitController(new UnitConfig("", AdType.BANNER));
        List<AdRequestError> emptyErrors = record(empty.getErrorObservable());
        empty.loadAd();
        // An empty unit ID fails with EMPTY_UNIT_ID.
        assertEquals(Collections.singletonList(AdRequestError.EMPTY_UNIT_ID), emptyErrors);

        Application app = RuntimeEnvironment.getApplication();
        // No active network and nothing queued gives NO_INTERNET, while a queued ad still loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdUnitController offline = controller(AdType.BANNER);
        List<AdRequestError> errors = record(offline.getErrorObservable());
        offline.loadAd();
        assertEquals(Collections.singletonList(AdRequestError.NO_INTERNET), errors);
        loaded(AdType.BANNER, meta("admob")); // a queued ad still loads offline
    }

    @Test
    public void loadDropsExpiredQueuedAdsAndDeliversTheFirstFreshOne() {
        AdUnitController c = controller(AdType.BANNER);
        // The ad network's delivery takes a little time, so timeToLoad is measurable.
        registry().getAdUnitsQueue().put(c.getUnitConfig().getUnitID(), new ArrayDeque<AdContainer>() {
            @Override public AdContainer poll() {
                // An interruption is turned into a test failure.
                try { Thread.sleep(2); } catch (InterruptedException e) { throw new AssertionError(e); }
                return super.poll();
            }
        });
        AdMeta expired = meta("admob");
        // Created two hours back with a one-hour lifetime, so it is expired: the load drops it
        // with an Ad Expired signal, delivers fresh and leaves later at the queue's head.
        queue(c, expired, System.currentTimeMillis() - 2 * HOUR);
        AdContainer fresh = queue(c, meta("admob"));
        AdContainer later = queue(c, meta("admob"));
        c.loadAd();
        assertEquals(1, signals("AdInvalidSignal(creative=" + expired.getCreative() + ", secondaryID=sec, reason=Ad Expired)"));
        assertSame(fresh, c.getCurrentAdContainer());
        assertSame(later, registry().getAdUnitsQueue().get(c.getUnitConfig().getUnitID()).peek());
        assertTrue(c.getUnitConfig().getUnitMeasurements().getTimeToLoad() > 0);
    }

    @Test
    public void refreshTimerIsFlooredAt30sDefaultsTo60sAndRepeats() {
        // Periods of 10 s, 45 s and none; -1 stands for a null refresh in the metadata.
        long[] periods = {10_000L, 45_000L, -1};
        List<List<Object>> loads = new ArrayList<>();
        for (long p : periods) {
            AdUnitController c = loaded(AdType.BANNER, meta("admob", null, false, p < 0 ? null : p));
            c.recordImpression(true);
            loads.add(record(c.getLoadStartObservable()));
        }
        // Rows are load counts after 29, 30, 45 and 60 s in total: 10 s is raised to 30 s, so unit
        // 0 loads at 30 and 60 s; unit 1 loads at 45 s; the default loads at 60 s.
        int[][] expected = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {2, 1, 1}};
        long[] steps = {29, 1, 15, 15}; // to 29 s, 30 s, 45 s and 60 s
        for (int i = 0; i < steps.length; i++) {
            idle(steps[i]);
            for (int u = 0; u < periods.length; u++) assertEquals("step " + i + " unit " + u, expected[i][u], loads.get(u).size());
        }
    }

    @Test
    public void clickFlagDependsOnPartnerAndUnitType() {
        AdMeta fb = meta("facebook");
        AdUnitController native_ = loaded(AdType.BANNER, fb);
        // Only this ad's partner impression is sent before its click, which decides its
        // banner-click flag.
        native_.onPartnerImpression();
        List<AdEvent> bannerEvents = record(native_.getAdEventObservable());
        native_.onAdClicked();
        AdMeta banner = meta("admob_banner");
        loaded(AdType.BANNER, banner).onAdClicked();
        AdMeta other = meta("s2s");
        AdUnitController appOpen = loaded(AdType.APP_OPEN, other);
        appOpen.onPartnerImpression();
        List<AdEvent> appOpenEvents = record(appOpen.getAdEventObservable());
        appOpen.onAdClicked();

        assertTrue(fb.isAdmobBannerClick()); // partner impression already sent
        assertFalse(banner.isAdmobBannerClick()); // not sent yet
        assertFalse(other.isAdmobBannerClick()); // other partners pass false
        assertTrue(fb.isClicked() && banner.isClicked() && other.isClicked());
        assertEquals(List.of(AdEvent.CLICKED), bannerEvents);
        // A banner click only sends CLICKED, while an app-open click also leaves the app.
        assertEquals(List.of(AdEvent.CLICKED, AdEvent.LEFT_APPLICATION), appOpenEvents);
    }

    @Test
    public void lockedAdRecordsOnlyTheButtonClickBlocksRefreshAndUnlockRefreshesWithoutTimer() {
        AdMeta m = meta("admob");
        AdUnitController c = loaded(AdType.BANNER, m);
        AdContainer ad = c.getCurrentAdContainer();
        AdContainer next = queue(c, meta("admob"));
        // A locked ad records only the button click and stays valid, and refreshAd leaves it in
        // place; unlocking refreshes to the queued ad.
        ad.lock();
        c.onAdClicked();
        assertTrue(m.isButtonClicked());
        assertFalse(m.isClicked());
        assertTrue(m.isValid());
        c.refreshAd();
        assertSame(ad, c.getCurrentAdContainer());
        assertTrue(ad.isValid());
        ad.unlock();
        assertSame(next, c.getCurrentAdContainer());

        c.recordImpression(true); // a running timer leaves refreshing to itself
        queue(c, meta("admob"));
        // With the timer running, unlocking triggers no refresh, so the current ad stays the same.
        next.lock();
        next.unlock();
        assertSame(next, c.getCurrentAdContainer());
    }

    @Test
    public void admobAppOpenNeedsAnActivityAndAnAdWithinItsExpiryWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long now = new Date().getTime();
        AdMeta noActivity = meta("admob_app_open");
        AdUnitController c = loaded(AdType.APP_OPEN, noActivity, new AdmobAppOpenAd(new AppOpenAd(), now, 4));
        List<GenericAdEvent> events = record(c.getGenericEventObservable());
        // A null activity fails with ACTIVITY_NULL, sends no impression and leaves the ad valid.
        c.showAppOpenAd(null);
        assertEquals(AdEvent.FAILED_TO_OPEN, events.get(0).getEvent());
        assertEquals(AdErrorCode.ACTIVITY_NULL, events.get(0).getReason());
        assertFalse(c.getCurrentAdContainer().getHasSentGgImpressionEvent());

        // Loaded one minute inside and one minute outside the 4-hour window: the first opens, the
        // second fails and is invalidated with a reason.
        long[] loadTimes = {now - 4 * HOUR + 60_000, now - 4 * HOUR - 60_000};
        AdEvent[] outcomes = {AdEvent.OPENED, AdEvent.FAILED_TO_OPEN};
        for (int i = 0; i < loadTimes.length; i++) {
            AdMeta m = meta("admob_app_open");
            AdUnitController u = loaded(AdType.APP_OPEN, m, new AdmobAppOpenAd(new AppOpenAd(), loadTimes[i], 4));
            List<GenericAdEvent> seen = record(u.getGenericEventObservable());
            u.showAppOpenAd(activity);
            assertEquals(1, seen.size());
            assertEquals(outcomes[i], seen.get(0).getEvent());
            assertEquals(i == 0 ? null : "Ad is not available", m.getInvalidReason());
        }
        assertTrue(noActivity.isValid());
    }

    @Test
    public void manualRefreshAnnouncesARefreshEventInsteadOfLoading() {
        AdUnitController c = loaded(AdType.BANNER, meta("admob"));
        AdContainer ad = c.getCurrentAdContainer();
        queue(c, meta("admob"));
        // Under MANUAL, refreshAd sends a manual RefreshEvent and starts no load, keeping the ad
        // in place though invalidated.
        c.setRefreshPolicy(RefreshPolicy.MANUAL);
        List<RefreshEvent> refreshes = record(c.getRefreshObservable());
        List<Object> loads = record(c.getLoadStartObservable());
        c.refreshAd();
        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0).isManual());
        assertTrue(loads.isEmpty());
        assertSame(ad, c.getCurrentAdContainer());
        assertFalse(ad.isValid());
    }
}
