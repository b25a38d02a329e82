package confere.ncemeeti.nginyo.urcity.helper;

import android.content.Context;

import confere.ncemeeti.nginyo.urcity.R;

/**
 * The stored server address and parts of the request signatures.
 */
public class ConfigHelper {

    public String defaultName = "conf";

    public String getSpkyString(Context context) {
        return context.getPackageName();
    }

    /**
     * The server address setting, a string resource.
     */
    public String getStoredValue(Context context) {
        return context.getString(R.string.server_url);
    }
}
