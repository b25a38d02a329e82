/*
 * Sizes and centers one child view, and passes ad listener, size and unit id calls straight
 * through to field a. onMeasure takes its size from the first child when that child is present and
 * not GONE, and otherwise from getAdSize. onLayout then centers that same child using the measured
 * size that onMeasure stored.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzakb;
import com.google.android.gms.internal.zzlv;
import com.google.android.gms.internal.zzzv;

@zzzv
public final class b_2 extends ViewGroup {
    private zzlv a;

    protected b_2() {
        super(null);
    }

    public final AdListener getAdListener() {
        return a.getAdListener();
    }

    public final AdSize getAdSize() {
        return a.getAdSize();
    }

    public final String getAdUnitId() {
        return a.getAdUnitId();
    }

    // Centers the first child inside this container.
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (!(childAt == null || childAt.getVisibility() == View.GONE)) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Integer division puts any odd pixel on the right or bottom. For example, a 101-pixel
            // box and a 50-pixel child give childLeft 25, leaving 26 to the right. A child larger
            // than the box gets a negative offset and overhangs both sides equally.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    // Without a visible child the size of the ad is used instead.
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        View childAt = getChildAt(0);
        int width = 0;
        int height;
        // A gone child counts as no child.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            adSize = null;
            // A thrown NullPointerException is logged and treated as no size, so width and height
            // stay 0 until the minimums below.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zzakb.zzb("Unable to retrieve ad size.", e);
            }
            // Width is taken from adSize.b and height from adSize.a, each given this view's
            // context.
            if (adSize != null) {
                Context context = getContext();
                width = adSize.b(context);
                height = adSize.a(context);
            } else {
                height = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        int maxWidth = Math.max(width, getSuggestedMinimumWidth());
        int maxHeight = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize keeps the wanted size under UNSPECIFIED, uses the spec size under EXACTLY
        // and takes the smaller of the two under AT_MOST. For example, wanting 320 against AT_MOST
        // 300 gives 300.
        setMeasuredDimension(View.resolveSize(maxWidth, widthMeasureSpec), View.resolveSize(maxHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.a.setAdSizes(adSize);
    }

    public final void setAdUnitId(String str) {
        this.a.setAdUnitId(str);
    }
}
