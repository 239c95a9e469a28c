/*
 * Common contract for key-value caches: lookup, lookup with a default, removal, key iteration and
 * an optional listener called on removal.
 */
package com.sf.isort.support.cache;

import java.util.Iterator;

public interface ICache<K, V> {

    public V get(K key);

    public V get(K key, V defaultValue);

    public void put(K key, V value);

    public V remove(K key);

    public Iterator<K> iterator();

    public void clear();

    public boolean containsKey(K key);

    public int size();

    public void setRemoveListener(RemoveListener<K, V> removeListener);
}
