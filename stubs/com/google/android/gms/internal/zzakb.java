// Stand-in for a Play Services logger, which is not served.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzakb {

    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
