package confere.ncemeeti.nginyo.urcity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run: the server stand-in, the launcher's start, the user's Allow, time
 * passing on the main looper while background requests run, and starting what the app starts.
 */
public class AppHost {

    public static AppServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return new AppServer(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    /** Lets time pass on the main looper, 100 ms a step, until the condition holds (at most 30 s). */
    public static void waitFor(BooleanSupplier condition) {
        // 3000 steps give 300 s of looper time and at least 30 s of real sleep before the test
        // fails.
        for (int i = 0; i < 3000; i++) {
            // The condition is checked only after idling, so even one that already holds costs one
            // 100 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // idleFor moves only the looper's clock; this short real sleep lets background request
            // threads make progress between steps.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs until no loading dialog shows, that is until the screen's requests are answered. */
    public static void settle() {
        waitFor(() -> {
            // getShownDialogs also keeps dismissed dialogs, so only a loading dialog still showing
            // counts. If none was ever shown, this returns after one step.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Starts SplashActivity as the launcher does, the user allowing READ_PHONE_STATE when it asks. */
    public static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() runs create, start and resume, and the permission request is made during them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Consumes the permission screen's intent so that nextController later sees the activity
        // the splash itself starts.
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // Granted before the result is delivered, so any permission check the splash makes
        // afterwards also sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // One result for the request, so the request is expected to name only READ_PHONE_STATE.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        return splash;
    }

    /** Runs until the activity starts another or finishes, and starts that other one if any. */
    public static Activity next(final Activity from) {
        ActivityController<? extends Activity> next = nextController(from);
        // Null when the activity finished without starting another, or started one with no
        // component, such as a link.
        return next == null ? null : next.get();
    }

    public static ActivityController<? extends Activity> nextController(final Activity from) {
        // Fails the test through waitFor if the activity neither starts anything nor finishes in
        // time.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || from.isFinishing());
        // getNextStartedActivity removes the intent, so a second call for the same start returns
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // The started class must be on the test classpath. asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A user known to the server, logged in, and the drawer screen the splash opens for them. */
    @SuppressWarnings("unchecked")
    public static ActivityController<NavigationActivity> signIn(AppServer server) {
        // Empty referral code: this user was referred by nobody.
        AppServer.Account account = server.register("Asha", "9876543210", "secret1", "");
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.setUserId(account.id);
        store.setName(account.name);
        store.setMobile(account.mobile);
        store.setReferralCode(account.referCode);
        // With the login flag set, the splash opens the drawer screen instead of login.
        store.setIsLogin(true);
        // The cast is unchecked. If the splash opens another screen, the failure shows only where
        // the result is used as a NavigationActivity.
        ActivityController<NavigationActivity> navigation = (ActivityController<NavigationActivity>) nextController(launch());
        settle();
        return navigation;
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // GONE and INVISIBLE views hide their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // EditTexts and buttons are TextViews too, so typed and button texts are included. Empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
