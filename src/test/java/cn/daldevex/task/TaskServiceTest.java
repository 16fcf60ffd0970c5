/*
 * Exercises a shared task pool, a per-owner wrapper around it, and a runner that serialises
 * submitted work, all through their public calls. JUnit builds a fresh test instance for each
 * method, so every test gets its own pool. Timing checks poll through waitFor instead of sleeping
 * a fixed time. The repeating-task test expects interval and fixed-rate futures to be cancelled
 * once nothing but the pool refers to their tasks. The local-service test reads the wrapper's
 * private future collection by reflection to watch entries come and go.
 */
package cn.daldevex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.daldevex.thread.SingleThreadRuner;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class TaskServiceTest {
    private final TaskPoolService pool = new TaskPoolService();

    /**
     * Polls up to 200 times at 25 ms, about five seconds, requesting a GC each round so weakly
     * held tasks can be collected. It then asserts once more, so a timeout fails with the
     * condition false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            System.gc();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void poolExecutesReturnsFuturesAndRunsTimeouts() throws Exception {
        // A count of two: one from the immediate execute and one from the delayed timeout; await
        // returns only after both have run.
        CountDownLatch ran = new CountDownLatch(2);
        pool.taskExecute(ran::countDown);
        assertEquals("v", pool.taskFuture(() -> "v", String.class).get(5, TimeUnit.SECONDS));
        long start = System.nanoTime();
        pool.taskTimeout(ran::countDown, 100);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The start time is taken before scheduling, so the elapsed time must cover at least the
        // 100 ms delay.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
    }

    @Test
    public void repeatingTasksRunUntilTheirTaskIsOnlyWeaklyHeld() throws Exception {
        AtomicInteger intervalRuns = new AtomicInteger();
        AtomicInteger rateRuns = new AtomicInteger();
        Runnable interval = () -> intervalRuns.incrementAndGet();
        Runnable rate = () -> rateRuns.incrementAndGet();
        ScheduledFuture<?> intervalFuture = pool.taskInterval(interval, 10);
        ScheduledFuture<?> rateFuture = pool.executeFixedRate(rate, 0, 10);
        waitFor(() -> intervalRuns.get() >= 2 && rateRuns.get() >= 2);
        assertFalse(intervalFuture.isCancelled());
        assertFalse(rateFuture.isCancelled());

        // Clearing the test's own references leaves the tasks reachable only through the pool; the
        // GC calls inside waitFor should then let them go and the futures end up cancelled.
        interval = null;
        rate = null;
        waitFor(() -> intervalFuture.isCancelled() && rateFuture.isCancelled());
    }

    @Test
    public void localServiceTracksItsFuturesUntilTheyRunOrAreCancelled() throws Exception {
        TaskLocalService local = new TaskLocalService(pool);
        // With saving turned on, the one-shot timeout's future is tracked alongside the
        // interval's, which the size of two below checks.
        local.setSaveTimeout(true);
        Field field = TaskLocalService.class.getDeclaredField("m_sFutures");
        field.setAccessible(true);
        Collection<?> tracked = (Collection<?>) field.get(local);

        CountDownLatch ran = new CountDownLatch(1);
        local.taskTimeout(ran::countDown, 200);
        Runnable tick = () -> { };
        ScheduledFuture<?> interval = local.taskInterval(tick, 1000);
        assertEquals(2, tracked.size());

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Once the 200 ms timeout has run, its entry is expected to leave the collection, leaving
        // only the interval's.
        waitFor(() -> {
            synchronized (local) {
                return tracked.size() == 1;
            }
        });
        // Cancelling from outside must also remove the tracked entry, checked as an empty
        // collection.
        interval.cancel(false);
        assertTrue(interval.isCancelled());
        assertTrue(tracked.isEmpty());
    }

    @Test
    public void singleThreadRunerRunsTasksOneAtATimeInOrder() throws Exception {
        // The launcher starts each batch on a new thread, so ordering and exclusion have to come
        // from the runner itself, not from a single executor thread.
        SingleThreadRuner runer = new SingleThreadRuner(task -> new Thread(task).start());
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger active = new AtomicInteger();
        AtomicInteger overlaps = new AtomicInteger();
        for (int i = 0; i < 200; i++) {
            int n = i;
            // active counts the task bodies running at once; any value above one records an
            // overlap.
            runer.runTask(() -> {
                if (active.incrementAndGet() > 1) {
                    overlaps.incrementAndGet();
                }
                order.add(n);
                active.decrementAndGet();
            });
        }
        waitFor(() -> order.size() == 200);
        assertEquals(0, overlaps.get());
        // Tasks must finish in submission order, 0 through 199.
        for (int i = 0; i < 200; i++) {
            assertEquals(Integer.valueOf(i), order.get(i));
        }
    }
}
