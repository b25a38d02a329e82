package com.google.android.gms.b;

import com.google.android.gms.common.internal.ad;

import java.util.concurrent.Executor;

final class r<TResult> extends e<TResult> {
    // whether the task has completed
    private boolean c;
    // the exception the task failed with
    private Exception e;
    // listeners notified on completion
    private final p<TResult> b = new p<>();
    private final Object a = new Object();
    // the result of the task
    private TResult d;

    private final void e() {
        ad.a(this.c, "Task is not yet complete");
    }

    private final void f() {
        ad.a(!this.c, "Task is already complete");
    }

    private final void g() {
        synchronized (this.a) {
            if (this.c) {
            } else {
                return;
            }
        }
        this.b.a(this);
    }

    @Override
    public final e<TResult> a(a_2<TResult> listener) {
        return a(g.a, listener);
    }

    @Override
    public final e<TResult> a(Executor executor, a_2<TResult> listener) {
        this.b.a(new i(executor, listener));
        g();
        return this;
    }

    @Override
    public final e<TResult> a(Executor executor, b_2 listener) {
        this.b.a(new k(executor, listener));
        g();
        return this;
    }

    @Override
    public final e<TResult> a(Executor executor, c<? super TResult> listener) {
        this.b.a(new m(executor, listener));
        g();
        return this;
    }

    public final void a(Exception exception) {
        ad.a(exception, "Exception must not be null");
        synchronized (this.a) {
            f();
            this.c = true;
            this.e = exception;
        }
        this.b.a(this);
    }

    public final void a(TResult tResult) {
        synchronized (this.a) {
            f();
            this.c = true;
            this.d = tResult;
        }
        this.b.a(this);
    }

    @Override
    public final boolean a() {
        boolean z;
        synchronized (this.a) {
            z = this.c;
        }
        return z;
    }

    @Override
    public final boolean b() {
        boolean z = true;
        synchronized (this.a) {
            if (!this.c || this.e != null) {
                z = false;
            }
        }
        return z;
    }

    public final boolean b(Exception exception) {
        ad.a(exception, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.e = exception;
        }
        this.b.a(this);
        return true;
    }

    public final boolean b(TResult tResult) {
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.d = tResult;
        }
        this.b.a(this);
        return true;
    }

    @Override
    public final TResult c() {
        TResult tResult;
        synchronized (this.a) {
            e();
            if (this.e == null) {
                tResult = this.d;
            } else {
                throw new d(this.e);
            }
        }
        return tResult;
    }

    @Override
    public final Exception d() {
        Exception exception;
        synchronized (this.a) {
            exception = this.e;
        }
        return exception;
    }
}
