/*
 * Tests UserLoginActivity and SignUpActivity against an AppServer started for each test. @Before
 * launches the app with nothing stored, so the splash leads to the login screen, from which
 * openSignUp reaches the sign-up screen. The signUp and logIn helpers fill the forms and press the
 * buttons. Results are read from the server's accounts, from toasts and field errors, and from
 * PreferenceStore.
 */
package confere.ncemeeti.nginyo.urcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndSignUpTest {

    private AppServer server;
    private UserLoginActivity login;
    private PreferenceStore store;

    @Before
    public void openLogin() throws Exception {
        server = AppHost.startServer();
        // The cast holds only because a start with no stored login leads to UserLoginActivity.
        login = (UserLoginActivity) AppHost.next(AppHost.launch());
        store = new PreferenceStore(login);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SignUpActivity openSignUp() {
        login.findViewById(R.id.txt_signup).performClick();
        // AppHost.next waits for the started activity and builds it with setup, so the returned
        // screen is already created, started and resumed.
        return (SignUpActivity) AppHost.next(login);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every field with the given name and mobile, a matching password pair and the referral
     * code UC1001, and ticks the privacy box before pressing the button; tests vary only the name
     * and mobile.
     */
    private static void signUp(SignUpActivity activity, String name, String mobile) {
        type(activity, R.id.user_name, name);
        type(activity, R.id.user_mobile, mobile);
        type(activity, R.id.user_pass, "secret1");
        type(activity, R.id.user_conpass, "secret1");
        type(activity, R.id.user_refferal, "UC1001");
        ((CheckBox) activity.findViewById(R.id.check_privacy)).setChecked(true);
        activity.findViewById(R.id.btn_signup).performClick();
    }

    private void logIn(String mobile, String password) {
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.login_pass, password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login request's progress dialog to close before the caller checks the
        // result.
        AppHost.settle();
    }

    @Test
    public void signUpTextOpensSignUpWhoseValidFormMakesAnAccount() {
        SignUpActivity activity = openSignUp();
        activity.findViewById(R.id.txt_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://urcity.example/privacy", privacy.getDataString());
        // From here startActivity fails when no activity can view the link, and the app must show
        // the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.txt_privacy).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        signUp(activity, "Asha", "9876543210");
        // A successful sign-up finishes the screen, and the new account records UC1001 as the code
        // it was referred from.
        AppHost.waitFor(activity::isFinishing);
        assertEquals("UC1001", server.byMobile("9876543210").referFrom);
        assertEquals("Registration successful, please log in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooShortNameShowsItsErrorAndSendsNothing() {
        SignUpActivity activity = openSignUp();
        // Two characters fail the name check: the field shows its error, and the server still has
        // no account after settle.
        signUp(activity, "As", "9876543210");
        assertEquals("username must have 3 character!", ((EditText) activity.findViewById(R.id.user_name)).getError().toString());
        AppHost.settle();
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void knownMobileShowsTheServerMessageAndStays() {
        // The mobile is already registered on the server, so the server refuses the sign-up; its
        // message is toasted and the screen stays open.
        server.register("Ravi", "9876543210", "secret1", "");
        SignUpActivity activity = openSignUp();
        signUp(activity, "Asha", "9876543210");
        AppHost.settle();
        assertEquals("This mobile number is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logInStoresTheUserAndOpensTheDrawerScreen() {
        AppServer.Account account = server.register("Asha", "9876543210", "secret1", "UC1001");
        logIn("9876543210", "secret1");
        // A successful login opens NavigationActivity, finishes the login screen and stores the
        // account's id, name, mobile and referral code.
        assertEquals(NavigationActivity.class, AppHost.next(login).getClass());
        assertTrue(login.isFinishing());
        assertTrue(store.isLogin());
        assertEquals(account.id, store.getUserId());
        assertEquals("Asha", store.getName());
        assertEquals("9876543210", store.getMobile());
        assertEquals(account.referCode, store.getReferralCode());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() {
        server.register("Asha", "9876543210", "secret1", "UC1001");
        // A wrong password is refused by the server: its message is toasted, isLogin stays false,
        // no user id is stored and the screen stays open.
        logIn("9876543210", "secret2");
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(store.isLogin());
        assertEquals("", store.getUserId());
        assertFalse(login.isFinishing());
    }
}
