// Stand-in for a Play Services marker annotation, which is not served.
package com.google.android.gms.internal;

public @interface zzzv {
}
