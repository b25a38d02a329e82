/*
 * Wraps the system connectivity service to report whether an active network is connected, and
 * returns fixed signature parts. The constructor's context is kept for the connectivity lookup;
 * getMypicString uses the context passed to it.
 */
package confere.ncemeeti.nginyo.urcity.subclasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is up, and hands out parts of the task request signatures.
 */
public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info stays null and the result is
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getPlayerLabel() {
        return "pl";
    }

    public String getPlayerHint() {
        return "ph";
    }

    public String getMypicString(Context context) {
        return context.getPackageName();
    }
}
