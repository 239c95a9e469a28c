/*
 * Callback told each removed key, value and the removal reason.
 */
package com.sf.isort.support.cache;

public interface RemoveListener<K, V> {
    public void onRemove(K key, V value, Reason reason);
}
