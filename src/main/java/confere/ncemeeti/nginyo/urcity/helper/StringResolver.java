package confere.ncemeeti.nginyo.urcity.helper;

import android.content.Context;

/**
 * Parts of the request signatures, and the first argument of the address decryption.
 */
public class StringResolver {

    public String decodeValue(Context context) {
        return context.getPackageName();
    }

    public String getMeeLabel() {
        return "ml";
    }

    public String getMeeName() {
        return "mn";
    }

    public String getCoName() {
        return "cn";
    }
}
