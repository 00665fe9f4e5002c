/*
 * Checks that IoHandlerProvider hands out one shared WeakHandler whose posted work runs in posting
 * order on a single thread named ssdk_io_handler.
 */
package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.util.WeakHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IoHandlerProviderTest {

    @Test
    public void oneSharedIoThreadRunsPostedWorkInOrder() throws Exception {
        WeakHandler handler = IoHandlerProvider.getInstance().getHandler();
        // A second getHandler call returns the same handler, so all callers share one queue.
        assertSame(handler, IoHandlerProvider.getInstance().getHandler());

        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // Counted down once per task, so the test waits for both.
        CountDownLatch done = new CountDownLatch(2);
        for (String task : new String[] {"first", "second"}) {
            handler.post(() -> {
                // Each entry records the task with the running thread's name, showing both the
                // order and the thread.
                seen.add(task + "@" + Thread.currentThread().getName());
                done.countDown();
            });
        }

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first@ssdk_io_handler", "second@ssdk_io_handler"), seen);
    }
}
