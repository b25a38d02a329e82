// Stand-in for a Play Services tasks piece, which is not served: runs a completion listener on its executor.
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class i<TResult> implements o<TResult> {
    private final Executor a;
    private final a_2<TResult> b;

    i(Executor executor, a_2<TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(final e<TResult> task) {
        this.a.execute(new Runnable() {
            @Override
            public void run() {
                b.onComplete(task);
            }
        });
    }
}
