// Stand-in for a Play Services tasks piece, which is not served: the listener told when a task succeeds.
package com.google.android.gms.b;

public interface c<TResult> {
    void onSuccess(TResult result);
}
