/*
 * Unit tests whose listeners run through an executor that calls each Runnable at once, on the
 * calling thread, so every callback has finished before the asserts.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TaskTest {

    /**
     * Runs work inline; a pooled executor could leave the list unfilled when the asserts check it.
     */
    private final Executor direct = Runnable::run;

    @Test
    public void onlyAFailedTaskReachesTheFailureListener() {
        List<Exception> failures = new ArrayList<>();
        IllegalStateException cause = new IllegalStateException("no");

        r<String> failed = new r<>();
        failed.a(direct, (b_2) failures::add);
        failed.a(cause);

        r<String> succeeded = new r<>();
        succeeded.a("done");
        // Registered after the value was given; the test expects it to record nothing.
        succeeded.a(direct, (b_2) failures::add);

        // A single entry, the exception given to the failed instance, shows the succeeded
        // instance's listener was not called.
        assertEquals(1, failures.size());
        assertSame(cause, failures.get(0));
        assertEquals("done", succeeded.c());
    }

    @Test
    public void resultOfAFailedTaskThrowsTheWrappedException() {
        r<String> task = new r<>();
        Exception cause = new Exception("no");
        task.a(cause);
        try {
            task.c();
            fail();
        } catch (d e) {
            assertSame(cause, e.getCause());
        }
    }
}
