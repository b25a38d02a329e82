// Stand-in for a Play Services tasks piece, which is not served: hands a failed task's exception to the failure listener of k, if it still has one.
package com.google.android.gms.b;

final class l implements Runnable {
    private final k<?> a;
    private final e<?> b;

    l(k<?> owner, e<?> task) {
        this.a = owner;
        this.b = task;
    }

    @Override
    public final void run() {
        synchronized (this.a.b) {
            if (this.a.c != null) {
                this.a.c.onFailure(this.b.d());
            }
        }
    }
}
