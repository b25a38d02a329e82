// Stand-in for the Google Mobile Ads size, which is not served: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** The standard banner, 320 by 50 dp. */
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Height in pixels. */
    public int a(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }

    /** Width in pixels. */
    public int b(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }
}
