// Stand-in for a Play Services tasks piece, which is not served: the queue of listeners of one task, each told once when the queue is flushed with it.
package com.google.android.gms.b;

import java.util.ArrayDeque;
import java.util.Queue;

final class p<TResult> {
    private final Object a = new Object();
    private final Queue<o<TResult>> b = new ArrayDeque<>();

    public final void a(o<TResult> listener) {
        synchronized (this.a) {
            this.b.add(listener);
        }
    }

    public final void a(e<TResult> task) {
        while (true) {
            o<TResult> listener;
            synchronized (this.a) {
                listener = this.b.poll();
            }
            if (listener == null) {
                return;
            }
            listener.a(task);
        }
    }
}
