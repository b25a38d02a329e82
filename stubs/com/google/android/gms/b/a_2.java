// Stand-in for a Play Services tasks piece, which is not served: the listener told when a task completes.
package com.google.android.gms.b;

public interface a_2<TResult> {
    void onComplete(e<TResult> task);
}
