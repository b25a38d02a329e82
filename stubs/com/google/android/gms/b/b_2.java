// Stand-in for a Play Services tasks piece, which is not served: the listener told when a task fails.
package com.google.android.gms.b;

public interface b_2 {
    void onFailure(Exception exception);
}
