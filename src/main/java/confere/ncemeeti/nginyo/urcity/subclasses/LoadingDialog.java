package confere.ncemeeti.nginyo.urcity.subclasses;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen, shown while a request runs. It also holds a signing part and
 * the second argument of the address decryption.
 */
public class LoadingDialog {

    public String meetConfName = "meet";

    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
    }

    public void showLoading() {
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String readDecodedValue() {
        return "iv";
    }
}
