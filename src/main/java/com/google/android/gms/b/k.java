/*
 * Holds a listener with its executor. For each completed task that did not succeed, it posts new
 * l(this, task) to that executor, unless c is null when checked under the lock b.
 */
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class k<TResult> implements o<TResult> {
    private final Executor a;
    final Object b;
    b_2 c;

    public k(Executor executor, b_2 listener) {
        this.b = new Object();
        this.a = executor;
        this.c = listener;
    }

    // Only tasks that did not succeed are dispatched to the listener.
    @Override
    public final void a(e<TResult> task) {
        if (!task.b()) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new l(this, task));
        }
    }
}
