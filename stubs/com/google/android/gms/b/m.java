// Stand-in for a Play Services tasks piece, which is not served: runs a success listener on its executor, for successful tasks only.
package com.google.android.gms.b;

import java.util.concurrent.Executor;

final class m<TResult> implements o<TResult> {
    private final Executor a;
    private final c<? super TResult> b;

    m(Executor executor, c<? super TResult> listener) {
        this.a = executor;
        this.b = listener;
    }

    @Override
    public final void a(final e<TResult> task) {
        if (task.b()) {
            this.a.execute(new Runnable() {
                @Override
                public void run() {
                    b.onSuccess(task.c());
                }
            });
        }
    }
}
