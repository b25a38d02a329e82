// Stand-in for a Play Services tasks piece, which is not served: a listener waiting for a task to complete.
package com.google.android.gms.b;

interface o<TResult> {
    void a(e<TResult> task);
}
