package com.sf.isort.support.dispatcher;

import com.sf.isort.support.listener.MessageListener;
import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.protocol.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every message on one background thread, so handlers see messages in queue order and never
 * run concurrently.
 */
public final class Looper<T extends Message> {
    final MessageQueue<T> queue;
    /** 事件监听器 */
    private MessageListener<T> eventListener;
    /** 是否停止标识 */
    private volatile boolean stopped = false;

    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public Looper(MessageQueue<T> queue, MessageListener<T> eventListener) {
        this.queue = queue;
        this.eventListener = eventListener;
    }

    /**
     * 消息循环
     */
    public void loop() {
        singleThreadExecutor.execute(() -> {
            // stopped is volatile so close() from another thread is seen here; close() interrupts
            // a wait in queue.next(), which then returns null.
            while (!stopped) {
                T msg = queue.next();
                if (msg != null) {
                    // A handler exception is logged and swallowed so one bad message does not end
                    // the loop.
                    try {
                        eventListener.handle(msg);
                    } catch (Exception ex) {
                        LogFactory.otherLogger.error("Looper", ex);
                    }
                }
            }
        });
    }

    /**
     * 关闭处理器
     */
    public void close() {
        stopped = true;
        // shutdownNow() interrupts a thread blocked in take(), so the loop ends without another
        // message.
        singleThreadExecutor.shutdownNow();
    }
}
