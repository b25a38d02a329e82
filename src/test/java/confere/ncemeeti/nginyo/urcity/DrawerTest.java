/*
 * Drives NavigationActivity's drawer items against an AppServer that @Before starts and @After
 * stops for each test. Most tests sign in first through AppHost, which registers one account,
 * writes it into PreferenceStore and follows the splash to the drawer screen. The test then
 * changes that account's balance, history or team on the server before tapping an item, so the
 * screen's requests see the change. Results are read from the visible texts of the fragment frame,
 * from toasts, from started intents or from the account's server-side state.
 */
package confere.ncemeeti.nginyo.urcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each drawer item of NavigationActivity, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private AppServer server;
    private NavigationActivity navigation;
    /**
     * The server-side record of the signed-in user; tests edit it before tapping so the next
     * request returns the edit.
     */
    private AppServer.Account account;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void signIn() {
        navigation = AppHost.signIn(server).get();
        // Taken as index 0, which assumes the user AppHost.signIn registered is the first account
        // the server holds.
        account = server.accounts.get(0);
    }

    /** Taps a drawer item and runs until its screen's requests are answered. */
    private void tap(int item) {
        navigation.findViewById(item).performClick();
        // settle waits until no ProgressDialog shows, so the assertions after a tap see the
        // answered request; an item that opens no dialog returns after the first 100 ms step.
        AppHost.settle();
    }

    private String frameTexts() {
        // The frame's visible texts in layout order, joined by List.toString as "[a, b]", so a
        // contains check can match a whole text or part of one.
        return AppHost.texts(navigation.findViewById(R.id.trading_frame)).toString();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // activity started; linkItemsOpenTheirLinks relies on this to check its taps one by one.
        return shadowOf(navigation).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheNotifications() {
        signIn();
        // The first notification shows right after sign-in; the second is checked only after
        // tapping Home again.
        assertTrue(frameTexts().contains("Welcome to UrCity: finish your tasks every day."));
        tap(R.id.nav_home);
        assertTrue(frameTexts().contains("Payments are sent within two days of a request."));
    }

    @Test
    public void historyListsThePaymentRequests() throws Exception {
        signIn();
        // Added to the account before the tap so the history request returns it; the expected list
        // gives the fields in the layout order of one row.
        account.history.add(new JSONObject().put("mobile_no", "9876543210").put("date", "2026-12-10")
                .put("name", "Asha").put("amount", "4").put("status", "Pending"));
        tap(R.id.nav_history);
        assertEquals("[9876543210, 2026-12-10, Asha, 4, Pending]",
                AppHost.texts(navigation.findViewById(R.id.history_recyc)).toString());
    }

    @Test
    public void historyAnsweredAfterTheActivityIsGoneEndsQuietly() {
        ActivityController<NavigationActivity> controller = AppHost.signIn(server);
        navigation = controller.get();
        // The click and the destroy both run while this test holds the server object's monitor, so
        // any server code that locks that object can answer only after the activity is gone;
        // settle must then end without an exception.
        synchronized (server) {
            navigation.findViewById(R.id.nav_history).performClick();
            // Runs the work the click posted on the main looper, so the request is issued before
            // the activity is destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        AppHost.settle();
    }

    @Test
    public void paymentRequestIsSentAndTheBalanceRefreshed() {
        signIn();
        // Set on the server before the payment screen opens, so a shown "10" can only come from
        // the server's answer.
        account.balance = new BigDecimal("10");
        tap(R.id.nav_payment);
        TextView balance = navigation.findViewById(R.id.txt_totalamount);
        EditText amount = navigation.findViewById(R.id.edt_payment);
        assertEquals("10", balance.getText().toString());

        amount.setText("4");
        tap(R.id.pay_submit);
        assertEquals("Your payment request of 4 is pending", ShadowToast.getTextOfLatestToast());
        // The field is cleared at once, but the refreshed balance arrives later, so waitFor polls
        // until it reads 6, that is 10 minus 4.
        assertEquals("", amount.getText().toString());
        AppHost.waitFor(() -> balance.getText().toString().equals("6"));
        // Index 0 is the request just sent, since the account had no history before it.
        assertEquals("4", account.history.get(0).optString("amount"));
    }

    @Test
    public void paymentRefusesAnEmptyAmountAndTheServerOneAboveTheBalance() {
        signIn();
        tap(R.id.nav_payment);
        // Submitting with the field still empty is refused by the app itself with the "Enter Valid
        // Amount" toast.
        tap(R.id.pay_submit);
        assertEquals("Enter Valid Amount", ShadowToast.getTextOfLatestToast());

        ((EditText) navigation.findViewById(R.id.edt_payment)).setText("50");
        tap(R.id.pay_submit);
        // 50 is above the account's balance, here 0 as the server's message shows, so the server
        // refuses it and no history entry is made.
        assertEquals("Enter an amount from 1 up to your balance of 0", ShadowToast.getTextOfLatestToast());
        assertTrue(account.history.isEmpty());
    }

    @Test
    public void moreAppsShowsTheGridAndATapOpensTheAppLinkOrSaysNoAppCan() {
        signIn();
        navigation.findViewById(R.id.nav_moreapp).performClick();
        Activity moreApps = AppHost.next(navigation);
        AppHost.settle();
        RecyclerView grid = moreApps.findViewById(R.id.moreapp_recyc);
        // The grid holds the three apps in the server's list once settle returns.
        assertEquals(3, grid.getAdapter().getItemCount());

        View first = grid.getChildAt(0);
        // The centre of the first child in the grid's coordinates; a DOWN and an UP 50 ms apart at
        // that point make a tap on that item.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Activity checking is off here, so Robolectric records the view intent even though
        // nothing installed handles it.
        assertEquals("https://urcity.example/apps/maps", shadowOf(moreApps).getNextStartedActivity().getDataString());

        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, and the app must answer that with the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1000, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1050, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTeamListsWhoRegisteredWithTheReferralCode() {
        signIn();
        // One member registers with the user's referral code and one with another code; only the
        // first may appear in the team list.
        server.register("Ravi", "9000000001", "secret1", account.referCode);
        server.register("Mina", "9000000002", "secret1", "UC9999");
        navigation.findViewById(R.id.nav_myteam).performClick();
        Activity team = AppHost.next(navigation);
        AppHost.settle();
        String texts = AppHost.texts(team.findViewById(R.id.myteam_recyc)).toString();
        assertTrue(texts.contains("Ravi"));
        assertFalse(texts.contains("Mina"));
    }

    @Test
    public void myTeamWithoutMembersShowsTheNoTeamText() {
        signIn();
        navigation.findViewById(R.id.nav_myteam).performClick();
        Activity team = AppHost.next(navigation);
        AppHost.settle();
        // Nobody registered with the user's code, so the noTeam text shows instead of a list.
        assertEquals("No team member yet", ((TextView) team.findViewById(R.id.noTeam)).getText().toString());
    }

    @Test
    public void shareSendsTheReferralCode() {
        signIn();
        tap(R.id.nav_share);
        // The share tap starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent that
        // carries the text.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(account.referCode));
    }

    @Test
    public void linkItemsOpenTheirLinks() {
        signIn();
        tap(R.id.nav_rateus);
        assertEquals("market://details?id=confere.ncemeeti.nginyo.urcity", started().getDataString());
        tap(R.id.nav_policy);
        assertEquals("https://urcity.example/privacy", started().getDataString());
        tap(R.id.nav_subscribe);
        assertEquals("https://www.youtube.com/@urcity_local", started().getDataString());
        tap(R.id.nav_telegram);
        // With no Telegram package installed, the tap opens the store page for that package.
        assertEquals("https://play.google.com/store/apps/details?id=org.telegram.messenger", started().getDataString());

        // Once a package with Telegram's package name is installed in the shadow package manager,
        // the same tap opens the channel link instead.
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        shadowOf(navigation.getPackageManager()).installPackage(telegram);
        tap(R.id.nav_telegram);
        assertEquals("https://t.me/urcity_local", started().getDataString());
    }

    @Test
    public void telegramAndSubscribeShowOnlyWhenTheirFlagIsZero() throws Exception {
        // Both flags are set to "1" in the server config before sign-in, so the drawer the splash
        // opens hides both items.
        server.settings.getJSONObject("config").put("hide_link", "1").put("hide_subscriblink", "1");
        signIn();
        assertEquals(View.GONE, navigation.findViewById(R.id.nav_telegram).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.nav_subscribe).getVisibility());

        // A new NavigationActivity reads the flags from PreferenceStore when set up, so writing
        // "0" there and building another one shows both items without asking the server.
        PreferenceStore store = new PreferenceStore(navigation);
        store.setHideLink("0");
        store.setHideSubscribeLink("0");
        NavigationActivity shown = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.nav_telegram).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.nav_subscribe).getVisibility());
    }

    @Test
    public void backAsksBeforeExiting() {
        signIn();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press opens the confirm dialog; No closes it and the activity stays.
        navigation.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(navigation.isFinishing());

        navigation.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second back press opens a new dialog, which is now the latest one; Yes finishes the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void digestIsLowercaseTwoDigitHex() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The expected value is 40 lowercase hex digits, two for each of 20 bytes; bytes below 16
        // keep their leading zero, as in "06", "0c" and "0d".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", store.digest("abc"));
    }
}
