/*
 * Robolectric tests that open each screen, drive it with clicks, touches, back presses and
 * permission results, and check which activity each step starts, which dialogs, toasts and
 * snackbars appear and what the text views show. Shared helpers build a fully set-up activity, pop
 * the next started intent, gather visible text through AppStart.collectText, grant permissions on
 * the shadow application and advance the main looper. The SIM contact tests serve their rows
 * through SimProvider, a content provider registered under the icc authority.
 */
package com.evrorio.voltelte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The screens' jobs, each reached as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Snackbar text that the hub and the settings screen are both expected to show when the
     * activity they try to start cannot be started.
     */
    private static final String NOT_COMPATIBLE = "Sorry, this method is not compatible with your device";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and visible, so the views exist and the work done in
     * onCreate has run before a test reads anything.
     */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each call removes one intent from the shadow's queue, so repeated calls return started
     * intents in order, and null once none remain.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws if nothing was started, which fails the test instead of returning null.
     */
    private static String opened(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        AppStart.collectText(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Moves the paused main looper's clock forward one second, running posted and delayed work
     * such as view animations and Snackbar display.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launcherOpensSplashWhichOpensStartAndFinishes() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so this also checks that the
        // splash is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(StartActivity.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
        // Both static ad fields are expected to be set by the time the splash has moved on.
        assertNotNull(SplashActivity.gameInterstitialAd);
        assertNotNull(SplashActivity.interstitialAd);
    }

    @Test
    public void startScreenOpensMainAndItsMenuRatesSharesAndShowsMore() {
        StartActivity start = open(StartActivity.class);
        click(start, R.id.start);
        assertEquals(MainActivity.class.getName(), opened(start));

        click(start, R.id.more_d);
        // No real menu is tapped: the listener is fetched from the shadow and called directly with
        // each item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        MenuItem rate = popup.getMenu().findItem(R.id.rate);
        assertTrue(listener.onMenuItemClick(rate));
        assertEquals("http://play.google.com/store/apps/details?id=com.evrorio.voltelte", next(start).getDataString());
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.share));
        // Share is wrapped in a chooser, so the SEND intent is read back from the chooser's
        // EXTRA_INTENT.
        Intent chooser = next(start);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evrorio.voltelte"));
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.more));
        assertTrue(next(start).getDataString().contains("/developer?id="));
    }

    @Test
    public void backOnStartShowsExitDialogWhoseYesGoesHomeAndNoOpensDeveloperPage() {
        StartActivity start = open(StartActivity.class);
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No is expected to open a view intent and close the dialog while leaving the start screen
        // alive.
        dialog.findViewById(R.id.tvNo).performClick();
        assertEquals(Intent.ACTION_VIEW, next(start).getAction());
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());

        // A second back press builds a new dialog, so the latest dialog is fetched again before
        // pressing Yes.
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(next(start).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainAsksOnlyMissingPermissionsAndItsCardsOpenHubSettingsAndPolicy() {
        // With contacts and phone state already granted, only the two storage permissions are
        // expected in the request, in this order, so granted ones must be filtered out.
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = open(MainActivity.class);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);

        click(main, R.id.cv_start_feelu);
        assertEquals(FeelULTEControlActivity.class.getName(), opened(main));
        click(main, R.id.cv_settings_feelu);
        assertEquals(SettingActivity.class.getName(), opened(main));
        click(main, R.id.cv_privacy_policy_feelu);
        assertEquals("https://privacy-policy.example", next(main).getDataString());
    }

    @Test
    public void mainToastsAndFinishesWhenPermissionIsDenied() {
        MainActivity main = open(MainActivity.class);
        // Only the first of the four results is denied, which is expected to be enough to toast
        // and finish.
        main.onRequestPermissionsResult(100, main.REQUIRED_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals("Please Allow Permission First", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void hubLaunchesRadioInfoAndOpensEachScreen() {
        FeelULTEControlActivity hub = open(FeelULTEControlActivity.class);
        // Without checkActivities the start is recorded even though no such activity exists here;
        // the two LTE cards target RadioInfo in two different system packages.
        click(hub, R.id.cv_lte_only);
        assertEquals("com.android.phone.settings.RadioInfo", opened(hub));
        click(hub, R.id.ltebelow);
        assertEquals("com.android.settings.RadioInfo", opened(hub));
        click(hub, R.id.cv_sim_status);
        assertEquals(FeelUSimInfoActivity.class.getName(), opened(hub));
        click(hub, R.id.cv_sim_contact);
        assertEquals(ContactActivity.class.getName(), opened(hub));
        click(hub, R.id.cv_network_info);
        assertEquals(FeelUNetworkActivity.class.getName(), opened(hub));
    }

    @Test
    public void hubCardMovesWhilePressedAndBackOnReleaseAndStillOpensItsScreen() {
        FeelULTEControlActivity hub = open(FeelULTEControlActivity.class);
        View card = hub.findViewById(R.id.cv_phone_status);
        // Both events share the same downTime so they form one gesture; the UP comes 50 ms after
        // the DOWN at the same point.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        // While pressed the card is expected to sit 10 dp lower, converted to pixels through the
        // density; at density 1.5 that is 15 px.
        assertEquals(10 * hub.getResources().getDisplayMetrics().density, card.getTranslationY(), 0.01);
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(0, card.getTranslationY(), 0.01);
        assertEquals(DeviceActivity.class.getName(), opened(hub));
    }

    @Test
    public void missingRadioInfoShowsSnackbarText() {
        // checkActivities(true) makes startActivity throw for an intent nothing resolves, which
        // drives the hub into its Snackbar path.
        shadowOf(app).checkActivities(true);
        FeelULTEControlActivity hub = open(FeelULTEControlActivity.class);
        click(hub, R.id.cv_lte_only);
        idle();
        assertTrue(text(hub).contains(NOT_COMPATIBLE));
    }

    /**
     * One active subscription plus SIM values on the shadow services; the SIM tests then look for
     * these same values in the shown text.
     */
    private void oneSubscription() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder()
                .setId(7).setIccId("8901").setCarrierName("Carrier X").setDisplayName("Work").setMcc("310").setMnc("260").buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperatorName("Sim Op");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void simInfoShowsCarrierAndSimBlocks() {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        oneSubscription();
        FeelUSimInfoActivity sim = open(FeelUSimInfoActivity.class);
        String carrier = sim.carrierNetText.getText().toString();
        // The shown text is the failure message, so a failing run prints what the screen
        // displayed.
        assertTrue(carrier, carrier.contains("Carrier Name  :  Carrier X") && carrier.contains("MCC (Mobile Country Code)  :  310"));
        String block = sim.simNetText.getText().toString();
        // The subscription's iccId and id are expected in the serial number and subscriber lines,
        // and the READY state as its name.
        assertTrue(block, block.contains("Sim OperatorName  :  Sim Op") && block.contains("Sim SerialNumber  :  8901")
                && block.contains("Sim SubscriberId  :  7") && block.contains("Sim StateString  :  STATE_READY"));
    }

    @Test
    public void simInfoWithoutLocationAsksWithCode200AndShowsSimBlockOnlyOnceBothAreGranted() {
        grant(Manifest.permission.READ_PHONE_STATE);
        oneSubscription();
        FeelUSimInfoActivity sim = open(FeelUSimInfoActivity.class);
        // Missing location makes the screen ask with request code 200, yet the carrier block is
        // already filled with phone state alone.
        assertEquals(200, shadowOf(sim).getLastRequestedPermission().requestCode);
        assertTrue(sim.carrierNetText.getText().toString().contains("Carrier X"));
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Calling the callback directly stands for the user's answer: a denied location leaves the
        // SIM block empty, and only both granted fills it.
        sim.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("", sim.simNetText.getText().toString());
        sim.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(sim.simNetText.getText().toString().contains("Sim StateString"));
    }

    @Test
    public void simInfoWithoutPhoneStateAsksForItAndWithNoActiveSimStillOpens() {
        // Nothing is granted yet, so opening the screen must request permissions with code 200.
        FeelUSimInfoActivity asking = open(FeelUSimInfoActivity.class);
        assertEquals(200, shadowOf(asking).getLastRequestedPermission().requestCode);

        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A null subscription list must not crash the screen: the carrier text stays empty while
        // the SIM block is still shown.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
        FeelUSimInfoActivity noSim = open(FeelUSimInfoActivity.class);
        assertEquals("", noSim.carrierNetText.getText().toString());
        assertTrue(noSim.simNetText.getText().toString().contains("Sim StateString"));
    }

    /** The phone's SIM: content://icc/adn with a number column. */
    public static class SimProvider extends ContentProvider {
        /**
         * Static so a test can set the rows before Robolectric builds the provider; openContacts
         * overwrites it each time, so no rows carry over between tests.
         */
        static String[] numbers = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"name", "number"});
            for (String number : numbers) {
                // Every row gets the same name "n", so the tests can tell rows apart only by
                // number.
                cursor.addRow(new Object[]{"n", number});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContactActivity openContacts(String... numbers) throws InterruptedException {
        SimProvider.numbers = numbers;
        Robolectric.setupContentProvider(SimProvider.class, "icc");
        ContactActivity contacts = open(ContactActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog of type AppDialog is expected to be up while the contacts load.
        assertTrue(progress instanceof unnamed.AppDialog);
        // Loading finishes off the main thread, so this polls up to 200 times at 10 ms, about two
        // seconds, idling the main looper each time so posted results land; a non-null adapter
        // marks the end.
        for (int i = 0; i < 200 && contacts.adapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog must be dismissed once the list has been delivered.
        assertFalse(progress.isShowing());
        return contacts;
    }

    @Test
    public void simContactsListEveryRowAndATapCopiesThatRow() throws Exception {
        ContactActivity contacts = openContacts("123|45", "678");
        idle();
        ViewGroup rows = contacts.recyclerView;
        assertEquals(2, rows.getChildCount());
        // The first number "123|45" is expected to show with its '|' removed.
        assertEquals("12345", ((TextView) rows.getChildAt(0).findViewById(R.id.contact_name)).getText().toString());
        View second = rows.getChildAt(1);
        // Aims at the vertical middle of the second row at x = 5; DOWN and UP 20 ms apart form a
        // single tap.
        float y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        contacts.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        contacts.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, y, 0));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The tapped row's number is copied to the clipboard, and a toast confirms it.
        assertEquals("678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_clipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simWithNoRowsGivesEmptyList() throws Exception {
        // With no numbers the provider returns an empty cursor, so the list is empty and no rows
        // are laid out.
        ContactActivity contacts = openContacts();
        assertEquals(0, contacts.contacts.size());
        idle();
        assertEquals(0, contacts.recyclerView.getChildCount());
    }

    @Test
    public void deviceShowsBuildValuesInOrder() {
        DeviceActivity device = open(DeviceActivity.class);
        // The 23 values in the order of views text1 to text23; the release carries a fixed suffix
        // in parentheses.
        String[] expected = {Build.BOARD, Build.BOOTLOADER, Build.BRAND, Build.CPU_ABI, Build.CPU_ABI2, Build.DEVICE, Build.DISPLAY,
                Build.FINGERPRINT, Build.HARDWARE, Build.HOST, Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.SERIAL,
                Build.TAGS, Build.TYPE, Build.USER, Build.VERSION.CODENAME, Build.VERSION.INCREMENTAL,
                Build.VERSION.RELEASE + "(VANILLA_ICE_CREAM)", String.valueOf(Build.VERSION.SDK_INT), Build.getRadioVersion()};
        for (int i = 0; i < expected.length; i++) {
            // Each view is found by its name at runtime, text1 for expected[0] and so on; a null
            // Build value must show as an empty string.
            int id = device.getResources().getIdentifier("text" + (i + 1), "id", device.getPackageName());
            assertEquals("text" + (i + 1), java.util.Objects.toString(expected[i], ""), ((TextView) device.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void networkShowsOperatorCountryTypeAndRoaming() {
        grant(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setNetworkOperatorName("Net Op");
        shadowOf(telephony).setNetworkOperator("31026");
        shadowOf(telephony).setNetworkCountryIso("us");
        // The type is expected to appear by constant name without its NETWORK_TYPE_ prefix, LTE
        // here.
        shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setIsNetworkRoaming(true);
        String shown = open(FeelUNetworkActivity.class).networkText.getText().toString();
        // The whole string is compared, so labels, separators and line order are checked too.
        assertEquals("Operator Name  :  Net Op\nOperator Code  :  31026\nCountry ISO  :  us\nData Network Type  :  LTE\nRoaming  :  Yes", shown);
    }

    @Test
    public void settingsCardOpensMobileNetworkSettingsOrSaysNotCompatible() {
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.cv_network_settings);
        // The first click is recorded; after checkActivities(true) the second start throws,
        // nothing is recorded and the Snackbar shows once the looper idles.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, next(settings).getAction());
        shadowOf(app).checkActivities(true);
        click(settings, R.id.cv_network_settings);
        assertNull(next(settings));
        idle();
        assertTrue(text(settings).contains(NOT_COMPATIBLE));
    }

    @Test
    public void updateScreenSaysClosedAndIgnoresBack() {
        UpdateActivity update = open(UpdateActivity.class);
        assertTrue(update.messageText.getText().toString().startsWith("This App is Closed"));
        // Back is expected to be ignored, so the screen is not finishing afterwards.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void screenAdViewListenerHearsTheFailedLoad() {
        open(DeviceActivity.class);
        // A failed ad load in the test environment is expected to reach the screen's listener,
        // which logs it under the GGADS tag.
        assertTrue(ShadowLog.getLogsForTag("GGADS").stream().anyMatch(log -> log.msg.equals("Ad Load Failed REQUEST_FAILED")));
    }
}
