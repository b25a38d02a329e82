package com.google.android.gms.b;

import java.util.concurrent.Executor;

public abstract class e<TResult> {
    /**
     * Both a_2 overloads throw UnsupportedOperationException unless a subclass overrides them. The
     * b_2 and c overloads are abstract.
     */
    public e<TResult> a(a_2<TResult> listener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public e<TResult> a(Executor executor, a_2<TResult> listener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public abstract e<TResult> a(Executor executor, b_2 listener);

    public abstract e<TResult> a(Executor executor, c<? super TResult> listener);

    /** Returns the exception the task failed with, if any. */
    public abstract Exception d();

    /** Returns the result of the completed task. */
    public abstract TResult c();

    /** Whether the task has completed. */
    public abstract boolean a();

    /** Whether the task has completed without an exception. */
    public abstract boolean b();
}
