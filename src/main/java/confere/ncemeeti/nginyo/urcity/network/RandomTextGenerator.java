package confere.ncemeeti.nginyo.urcity.network;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with every request.
 */
public class RandomTextGenerator {

    public String generate(Context context) {
        return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
