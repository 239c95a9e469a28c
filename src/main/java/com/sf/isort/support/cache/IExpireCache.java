/*
 * Cache contract adding a per-entry time-to-live and a shutdown step.
 */
package com.sf.isort.support.cache;

import java.util.concurrent.TimeUnit;

public interface IExpireCache<K, V> extends ICache<K, V> {

    public void put(K key, V value, int ttl, TimeUnit timeUnit);

    public void shutdown();
}
