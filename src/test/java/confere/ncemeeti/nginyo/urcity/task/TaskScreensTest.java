/*
 * Runs the drawer's Task item and each task screen against an AppServer, with a user signed in
 * through AppHost. openTasks sets the account's view count before opening the Task screen, so
 * MyTaskFragment loads it from the server; next presses btn_next and returns whichever fragment
 * then fills trading_frame. Task screens report to the server when done, and the tests wait for
 * MyTaskFragment to return, then check the account's success counts together with the stored and
 * shown counts. Two tests destroy the activity while a report or its dialog is pending and only
 * require that nothing fails.
 */
package confere.ncemeeti.nginyo.urcity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import appserver.AppServer;
import confere.ncemeeti.nginyo.urcity.AppHost;
import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Task item and each task screen, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    private AppServer server;
    /**
     * Kept so tests can pause, resume or destroy the activity.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity navigation;
    private AppServer.Account account;
    private PreferenceStore store;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the task screen for a user who has done the given number of views. */
    private void openTasks(int views) {
        controller = AppHost.signIn(server);
        navigation = controller.get();
        account = server.accounts.get(0);
        // success[0] holds views; the tests below read index 2 after a click task and index 1
        // after an install task.
        account.success[0] = views;
        store = new PreferenceStore(navigation);
        navigation.findViewById(R.id.nav_task).performClick();
        AppHost.settle();
    }

    private Fragment shown() {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.trading_frame);
    }

    private String text(int id) {
        return ((TextView) navigation.findViewById(id)).getText().toString();
    }

    private Fragment next() {
        navigation.findViewById(R.id.btn_next).performClick();
        // Commits the transaction the click posted, so shown() sees the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private void openBanner(Fragment task) {
        // The first child of top_linear is the item the click and install tests open as the
        // banner.
        View top = task.getView().findViewById(R.id.top_linear);
        ((ViewGroup) top).getChildAt(0).performClick();
    }

    @Test
    public void taskScreenShowsTheServerLimitsAndCounts() {
        openTasks(1);
        assertTrue(shown() instanceof MyTaskFragment);
        // Limits 5, 3 and 2 come from the server and counts 1, 0 and 0 from the account; the view
        // count and install seconds are also written to the store.
        assertEquals("5", text(R.id.txt_view));
        assertEquals("1", text(R.id.txtview));
        assertEquals("3", text(R.id.txt_click));
        assertEquals("0", text(R.id.txtclick));
        assertEquals("2", text(R.id.txt_install));
        assertEquals("0", text(R.id.txtinstall));
        assertEquals("1", store.getSuccessView());
        assertEquals("8", store.getInstallSecond());
    }

    @Test
    public void viewTaskCountsDownReportsAndReturns() {
        openTasks(0);
        // With no views done the view screen opens; it counts down by itself, reports, and returns
        // to the task screen, with the server's view count now 1.
        assertTrue(next() instanceof ViewFragment);
        AppHost.waitFor(() -> shown() instanceof MyTaskFragment);
        AppHost.settle();
        assertEquals(1, account.success[0]);
        assertEquals("1", store.getSuccessView());
        assertEquals("1", text(R.id.txtview));
    }

    @Test
    public void clickTaskWaitsForAnOpenedBannerThenReportsAndShowsTheServerDialog() {
        openTasks(1);
        Fragment click = next();
        assertTrue(click instanceof ClickFragment);
        // Six seconds pass without the banner being opened, and the click count stays 0, so time
        // alone never reports a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppHost.settle();
        assertEquals(0, account.success[2]);

        // Opening the banner sends the report; the server's answer shows in a dialog whose text_2
        // carries its message, and OK returns to the task screen.
        openBanner(click);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        assertEquals(1, account.success[2]);
        assertEquals("Well done! You earned 1.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_2)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.waitFor(() -> shown() instanceof MyTaskFragment);
        AppHost.settle();
        assertEquals("1", store.getSuccessClick());
        assertEquals("1", text(R.id.txtclick));
    }

    @Test
    public void reportAnsweredAfterTheActivityIsGoneEndsQuietly() {
        openTasks(0);
        assertTrue(next() instanceof ViewFragment);
        // The report's progress dialog is awaited and the activity destroyed while this test holds
        // the server object's monitor; the server still counts the view once settle ends.
        synchronized (server) {
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            controller.pause().stop().destroy();
        }
        AppHost.settle();
        assertEquals(1, account.success[0]);
    }

    @Test
    public void clickDialogOkAfterTheActivityIsGoneEndsQuietly() {
        openTasks(1);
        openBanner(next());
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        // The activity is destroyed before OK is pressed; OK must then only close the dialog.
        controller.pause().stop().destroy();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void installTaskCountsDownFromAnOpenedBannerReportsAndReturns() {
        // Two views done sends next to the install screen; opening the banner starts its
        // countdown, after which it reports and returns.
        openTasks(2);
        Fragment install = next();
        assertTrue(install instanceof InstallFragment);
        openBanner(install);
        AppHost.waitFor(() -> shown() instanceof MyTaskFragment);
        AppHost.settle();
        assertEquals(1, account.success[1]);
        assertEquals("1", store.getSuccessInstall());
        assertEquals("1", text(R.id.txtinstall));
    }

    @Test
    public void interstitialShowsOnNextAndRoutingFollowsWhenTheScreenResumes() throws Exception {
        // With an interstitial code configured, next leaves the task screen in place; routing to
        // the view screen happens only after the activity pauses and resumes.
        server.settings.getJSONArray("ads").getJSONObject(1).put("ads_code", "local-interstitial");
        openTasks(0);
        assertTrue(next() instanceof MyTaskFragment);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof ViewFragment);
    }
}
