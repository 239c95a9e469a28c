/*
 * Checks that a Looper handles its MessageQueue on one worker thread in arrival order, keeps
 * looping after the handler throws, and ends that thread on close.
 */
package com.sf.isort.support.dispatcher;

import com.sf.isort.support.protocol.Message;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LooperTest {

    static class Parcel implements Message {
        final int no;

        Parcel(int no) {
            this.no = no;
        }
    }

    @Test
    void messagesArriveInOrderAndAThrowingHandlerDoesNotStopTheLoop() throws Exception {
        List<Integer> handled = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        // Keeps the handler's thread so the test can join it after close.
        AtomicReference<Thread> worker = new AtomicReference<>();
        MessageQueue<Parcel> queue = new MessageQueue<>();
        Looper<Parcel> looper = new Looper<>(queue, parcel -> {
            handled.add(parcel.no);
            worker.set(Thread.currentThread());
            done.countDown();
            // Parcel 2 throws only after countDown, so the latch still counts it. Parcel 3 being
            // handled afterwards shows the exception did not end the loop.
            if (parcel.no == 2) {
                throw new IllegalStateException("bad parcel");
            }
        });
        // Two messages are queued before loop() and one after. This covers both a backlog and a
        // message that arrives while the loop is running.
        queue.add(new Parcel(1));
        queue.add(new Parcel(2));
        // loop() returns to the test while handling goes on, since the next line adds a message
        // and then waits on the latch.
        looper.loop();
        queue.add(new Parcel(3));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(1, 2, 3), handled);
        // close() while the loop waits on the empty queue ends its thread
        looper.close();
        // join has a 5 s limit, so the isAlive check that follows is what shows the thread really
        // ended rather than the join timing out.
        worker.get().join(5000);
        assertFalse(worker.get().isAlive());
    }
}
