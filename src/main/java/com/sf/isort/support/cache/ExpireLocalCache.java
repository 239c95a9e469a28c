/*
 * Key-value cache whose entries expire after a time-to-live, kept in a concurrent map plus a
 * priority queue ordered by expiry time. Each put stamps an entry with its deadline and adds it to
 * both structures under the lock. A periodic sweep on the shared scheduled pool pops entries whose
 * deadline has passed from the head of the queue and drops them from the map. Removal by remove or
 * by expiry notifies the optional listener asynchronously, with reason NORMAL or EXPIRED.
 */
package com.sf.isort.support.cache;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ExpireLocalCache<K, V> implements IExpireCache<K, V> {
    /**
     * One pool shared by every instance; shutdown() cancels only that instance's sweep.
     */
    private static final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5, new DefaultThreadFactory("cache-pool"));

    private Map<K, Element<K, V>> cache;

    private RemoveListener<K, V> removeListener;

    private Lock lock;

    /**
     * Default time-to-live for put(key, value), read together with unit; it starts at 30 seconds.
     */
    private int expireTime;

    private TimeUnit unit;

    /**
     * Ordered by Element.timestamp, so peek gives the earliest deadline; it is guarded by lock
     * because PriorityQueue is not thread-safe.
     */
    private PriorityQueue<Element<K, V>> elementQueue;

    private ScheduledFuture<?> expireTask;


    public ExpireLocalCache() {
        this(2, TimeUnit.SECONDS);
    }

    /**
     * The parameters set only the sweep interval, first run included; the default time-to-live is
     * set separately to 30 seconds.
     */
    public ExpireLocalCache(long delay, TimeUnit unit) {
        this.cache = new ConcurrentHashMap<>();
        this.removeListener = null;
        this.lock = new ReentrantLock();
        this.expireTime = 30;
        this.unit = TimeUnit.SECONDS;
        this.elementQueue = new PriorityQueue<>();

        //启动定时过期任务
        expireTask = executorService.scheduleWithFixedDelay(new ExpireRunnable(), delay, delay, unit);
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public void setUnit(TimeUnit unit) {
        this.unit = unit;
    }

    /**
     * Returns an entry even after its deadline has passed, until the next sweep removes it.
     */
    @Override
    public V get(K key) {
        Element<K, V> element = cache.get(key);
        return element == null? null : element.value;
    }

    @Override
    public V get(K key, V defaultValue) {
        Element<K, V> element = cache.get(key);
        return element == null? defaultValue : element.value;
    }

    @Override
    public void put(K key, V value) {
        put(key, value, expireTime, unit);
    }

    @Override
    public void put(K key, V value, int ttl, TimeUnit timeUnit) {
        // The deadline is absolute wall-clock milliseconds; for example ttl 5 with SECONDS at
        // now=1000 gives 6000.
        long expireTime = System.currentTimeMillis() + timeUnit.toMillis(ttl);
        Element<K, V> element = new Element<>(key, value, expireTime);
        lock.lock();
        try {
            Element<K, V> old = cache.put(key, element);
            elementQueue.add(element);
            // Taking the replaced element out of the queue keeps the sweep from removing the new
            // entry at the old deadline; PriorityQueue.remove matches by equals, which Element
            // leaves as identity.
            if(old != null) {
                elementQueue.remove(old);
            }
        }  finally {
            lock.unlock();
        }

    }

    @Override
    public V remove(K key) {
        lock.lock();
        try {
            Element<K, V> element = cache.remove(key);
            if (element != null) {
                elementQueue.remove(element);
            }
            if(element != null && removeListener != null) {
                CompletableFuture.runAsync(() -> removeListener.onRemove(element.key, element.value, Reason.NORMAL));
            }
            return element == null? null : element.value;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public Iterator<K> iterator() {
        return cache.keySet().iterator();
    }

    /**
     * Empties both structures without calling the listener.
     */
    @Override
    public void clear() {
        lock.lock();
        try {
            cache.clear();
            elementQueue.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean containsKey(K key) {
        return cache.containsKey(key);
    }

    @Override
    public int size() {
        return cache.size();
    }

    /**
     * cancel(false) lets a sweep that is already running finish.
     */
    @Override
    public void shutdown() {
        clear();
        expireTask.cancel(false);
    }

    @Override
    public void setRemoveListener(RemoveListener<K, V> removeListener) {
        this.removeListener = removeListener;
    }

    private class ExpireRunnable implements Runnable {

        @Override
        public void run() {
            // now is read once, so entries whose deadline passes during the loop wait for the next
            // run. The lock is taken per element, which lets puts interleave with a long sweep.
            // For example, with deadlines now-5 and now+10 in the queue, the first is removed and
            // the second ends the loop.
            long now = System.currentTimeMillis();
            while(true) {
               lock.lock();
               try {
                   Element<K, V> element = elementQueue.peek();
                   if(element != null && element.timestamp <= now) {
                       cache.remove(element.key);
                       elementQueue.poll();
                       System.out.println("remained sizes:" + cache.size());
                       if(removeListener != null) {
                           CompletableFuture.runAsync(() -> removeListener.onRemove(element.key, element.value, Reason.EXPIRED));
                       }
                   } else {
                       break;
                   }

               } finally {
                   lock.unlock();
               }
            }
        }
    }
}
