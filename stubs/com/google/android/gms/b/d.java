// Stand-in for a Play Services tasks piece, which is not served: the unchecked wrapper of the exception a task failed with.
package com.google.android.gms.b;

public final class d extends RuntimeException {
    public d(Throwable cause) {
        super(cause);
    }
}
