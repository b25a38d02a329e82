// Stand-in for a Play Services ad holder, which is not served: it keeps an ad's listener, size
// and unit id.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class zzlv {

    private AdListener listener;
    private AdSize size;
    private String adUnitId;

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public AdSize getAdSize() {
        return size;
    }

    public void setAdSizes(AdSize adSize) {
        size = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }
}
