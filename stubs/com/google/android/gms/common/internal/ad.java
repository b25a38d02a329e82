// Stand-in for a Play Services check helper, which is not served.
package com.google.android.gms.common.internal;

public final class ad {

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Throws NullPointerException with the message when the reference is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
