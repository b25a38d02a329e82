// Stand-in for a Play Services tasks piece, which is not served: the executor that runs listeners on the main thread.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class g {
    static final Executor a = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
