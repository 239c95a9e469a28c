/*
 * Key-value holder ordered by timestamp, so a priority queue yields the smallest timestamp first;
 * timestamp holds an expiry time in milliseconds, or zero.
 */
package com.sf.isort.support.cache;

class Element<K, V> implements Comparable<Element<K, V>> {
    public K key;
    public V value;
    public long timestamp;

    public Element(K key, V value) {
        this(key, value, 0);
    }

    public Element(K key, V value, long timestamp) {
        this.value = value;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(Element<K, V> o) {
        long result = this.timestamp - o.timestamp;
        if(result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }

        return 0;
    }
}
