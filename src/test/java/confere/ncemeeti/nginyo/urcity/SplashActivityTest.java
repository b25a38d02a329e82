/*
 * Checks SplashActivity's start against an AppServer started for each test: the values it writes
 * into PreferenceStore, how it handles the READ_PHONE_STATE answer, and which screen follows.
 * AppHost.launch starts it as the launcher does and grants the permission, and AppHost.next runs
 * until the splash starts another activity or finishes. Tests change server.settings or the store
 * before launching, so the splash's config request or login check sees the change.
 */
package confere.ncemeeti.nginyo.urcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import appserver.AppServer;
import confere.ncemeeti.nginyo.urcity.activity.UserLoginActivity;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppServer server;
    private PreferenceStore store;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
        store = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onCreateStoresTheNativeValuesAndTheServerAddress() {
        SplashActivity splash = AppHost.launch();
        // The last value must equal the app's server_url resource, the same address
        // AppHost.startServer takes its port from.
        assertEquals("user_id", store.getUvalue());
        assertEquals("member_id", store.getUvalues());
        assertEquals("task_report", store.getOperName());
        assertEquals("hash", store.getParams());
        assertEquals("signature", store.getTxtAs());
        assertEquals("local-token", store.getSabc());
        assertEquals(splash.getString(R.string.server_url), store.getDecimal());
    }

    @Test
    public void firstStartStoresTheServerConfigAndOpensLogin() throws Exception {
        // Index 1 of the ads list gets an interstitial code before launch, so the stored code can
        // only have come from the server's config.
        server.settings.getJSONArray("ads").getJSONObject(1).put("ads_code", "local-interstitial");
        // Nothing stored marks a login, so the splash goes on to UserLoginActivity.
        assertEquals(UserLoginActivity.class, AppHost.next(AppHost.launch()).getClass());
        assertEquals("https://t.me/urcity_local", store.getLink());
        assertEquals("0", store.getHideLink());
        assertEquals("0", store.getHideSubscribeLink());
        assertEquals("local-banner", store.getBannerAdsCode());
        assertEquals("local-interstitial", store.getInterstitialAdsCode());
    }

    @Test
    public void permissionDeniedForGoodIsNotAskedAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // The denial answer must leave the splash open and start nothing, not even a second
        // permission request.
        splash.onRequestPermissionsResult(1001, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void loggedInStartOpensTheDrawerScreen() {
        // With isLogin stored as true before launch, the splash opens NavigationActivity instead
        // of the login screen.
        store.setIsLogin(true);
        assertEquals(NavigationActivity.class, AppHost.next(AppHost.launch()).getClass());
    }

    @Test
    public void anotherServerVersionOffersTheUpdateAndLaterClosesTheSplash() throws Exception {
        // A server Version other than the app's makes the splash show an AlertDialog; it is polled
        // for because the config request is answered in the background.
        server.settings.getJSONObject("config").put("Version", "2.0");
        SplashActivity splash = AppHost.launch();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the splash without starting any screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
