package confere.ncemeeti.nginyo.urcity;

import android.app.Activity;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app from its launcher start in its host, Robolectric: mvn -B test -Dtest=StartApp.
 * Prints the screen that shows once the splash has done its work.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppHost.startServer();
        try {
            // Null if the splash finishes without opening a screen.
            Activity screen = AppHost.next(AppHost.launch());
            AppHost.settle();
            System.out.println("Showing: " + screen.getClass().getName());
            for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
