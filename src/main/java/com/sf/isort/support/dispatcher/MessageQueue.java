/*
 * Bounded message buffer: producers add without blocking, and a consumer such as Looper blocks in
 * next until a message arrives.
 */
package com.sf.isort.support.dispatcher;

import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.protocol.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MessageQueue<T extends Message> {

    private BlockingQueue<T> queue;

    public MessageQueue() {
        queue = new ArrayBlockingQueue<>(1000);
    }

    /**
     * 添加一个事件消息
     */
    public void add(T msg) {
        try {
            // Capacity is 1000; when the queue is full or msg is null, add throws, the catch logs
            // it, and the message is dropped.
            queue.add(msg);
        } catch (Exception ex) {
            LogFactory.otherLogger.error("MessageQueue ", ex);
        }
    }
    /**
     * 取出下一个消息
     */
    public T next() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            LogFactory.otherLogger.error("MessageQueue InterruptedException", e);
            // Restores the interrupt flag and returns null, which Looper skips before checking its
            // stop flag again.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
