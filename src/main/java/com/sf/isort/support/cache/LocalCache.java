/*
 * Key-value cache without expiry, backed by a concurrent map of Elements with zero timestamps.
 * Only an explicit remove notifies the listener, asynchronously and with reason NORMAL.
 */
package com.sf.isort.support.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地cache
 * @param <K>
 * @param <V>
 */
public class LocalCache<K, V> implements ICache<K, V>{
    private Map<K, Element<K, V>> cache;

    private RemoveListener<K, V> removeListener;

    public LocalCache() {
        this.cache = new ConcurrentHashMap<>();
        this.removeListener = null;
    }

    @Override
    public V get(K key) {
        Element<K, V> element = cache.get(key);
        return element == null? null : element.value;
    }

    /**
     * A stored null value also yields the default, since here it cannot be told apart from a
     * missing key.
     */
    @Override
    public V get(K key, V defaultValue) {
        V v = get(key);
        if(v == null) {
            return defaultValue;
        }

        return v;
    }

    /**
     * Replacing an existing key overwrites it silently without notifying the listener; a null key
     * throws because ConcurrentHashMap rejects it.
     */
    @Override
    public void put(K key, V value) {
        Element<K, V> element = new Element<>(key, value);
        cache.put(key, element);
    }

    @Override
    public V remove(K key) {
        Element<K, V> element = cache.remove(key);
        if(element != null && removeListener != null) {
            // The listener runs on the common ForkJoin pool through CompletableFuture.runAsync, so
            // it may still be running after remove returns.
            CompletableFuture.runAsync(() -> removeListener.onRemove(element.key, element.value, Reason.NORMAL));
        }

        return element == null? null : element.value;
    }

    @Override
    public Iterator<K> iterator() {
        return cache.keySet().iterator();
    }

    /**
     * Drops every entry without notifying the listener.
     */
    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public boolean containsKey(K key) {
        return cache.containsKey(key);
    }

    @Override
    public int size() {
        return cache.size();
    }

    @Override
    public void setRemoveListener(RemoveListener<K, V> removeListener) {
        this.removeListener = removeListener;
    }
}
