/*
 * Checks which screen MyTaskFragment.ShowFragmentData puts into trading_frame, with no server
 * involved. @Before builds NavigationActivity, opens the Task item and stores fixed limits (view
 * 5, click 3, install 2), countdown seconds and the code lists "1,4" and "2,5". Each test sets the
 * three success counts through route, calls ShowFragmentData and idles the main looper so the
 * fragment transaction commits before shown() is read.
 */
package confere.ncemeeti.nginyo.urcity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Which task screen "next" opens, from the stored limits, counts and code lists. */
@RunWith(RobolectricTestRunner.class)
public class ShowFragmentDataTest {

    private NavigationActivity navigation;
    private MyTaskFragment tasks;
    private PreferenceStore store;

    @Before
    public void openTasks() {
        navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        navigation.findViewById(R.id.nav_task).performClick();
        // Commits the transaction the Task click posted, so shown() returns the task fragment.
        shadowOf(Looper.getMainLooper()).idle();
        tasks = (MyTaskFragment) shown();
        store = new PreferenceStore(navigation);
        // With the counts 1, 0 and 0 the total is 1, which "1,4" holds, so the click screen comes;
        // a total of 2 is in "2,5" and gives the install screen.
        store.setViewClick("1,4");
        store.setViewCount("2,5");
        store.setViewLimit("5");
        store.setClickLimit("3");
        store.setInstallLimit("2");
        store.setViewSecond("3");
        store.setClickSecond("5");
        store.setInstallSecond("8");
        // Stored after the fragment is open; ShowFragmentData reads the store when called, not
        // when created.
        store.setRejectedInstall("0");
    }

    private Fragment shown() {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.trading_frame);
    }

    private Fragment route(String views, String clicks, String installs) {
        store.setSuccessView(views);
        store.setSuccessClick(clicks);
        store.setSuccessInstall(installs);
        tasks.ShowFragmentData();
        // Runs the replacement transaction so shown() returns the new fragment, or the old one if
        // none was made.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    @Test
    public void clickComesFirstWhenItsCodesHoldTheTotal() {
        Fragment next = route("1", "0", "0");
        assertTrue(next instanceof ClickFragment);
        // The click screen gets the stored click seconds, 5, as its argument, and the routed total
        // is stored as the count.
        assertEquals(5, next.getArguments().getInt("click_second"));
        assertEquals("1", store.getCount());
    }

    @Test
    public void installComesNextWhenItsCodesHoldTheTotal() {
        assertTrue(route("2", "0", "0") instanceof InstallFragment);
    }

    @Test
    public void viewComesWhenNoCodesHoldTheTotal() {
        // A total of 0 is in neither list, so the view screen comes, with the stored view seconds
        // of 3.
        Fragment next = route("0", "0", "0");
        assertTrue(next instanceof ViewFragment);
        assertEquals(3, next.getArguments().getInt("view_second"));
    }

    @Test
    public void everyLimitReachedShowsSuccessAndStays() {
        // Counts 5, 3 and 2 meet all three limits, so no fragment replaces the task screen and a
        // "success" toast shows.
        assertSame(tasks, route("5", "3", "2"));
        assertTrue(ShadowToast.showedToast("success"));
    }

    @Test
    public void aStoredCountThatIsNotANumberRoutesNowhere() {
        // "x" is not a number, so nothing replaces the task screen and no "success" toast shows.
        assertSame(tasks, route("x", "0", "0"));
        assertFalse(ShadowToast.showedToast("success"));
    }
}
