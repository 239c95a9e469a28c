/*
 * Process-wide registry of caches, reached through INST, that keeps two independent maps: one
 * keyed by a cache's runtime class and one keyed by a category string. Callers register, look up
 * and unregister in either map. getCacheIfNoExist creates and registers a class-keyed cache on
 * demand, so repeated callers get the same instance.
 */
package com.sf.isort.support.cache;

import com.sf.isort.support.log.LogFactory;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CacheManager {
    public static final CacheManager INST = new CacheManager();

    private Map<Class<? extends ICache>, ICache> clazzCacheMap;

    private Map<String, ICache> categoryCacheMap;

    private Lock lock;

    private CacheManager() {
        clazzCacheMap = new ConcurrentHashMap<>();
        categoryCacheMap = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
    }

    /**
     * Keys by t.getClass(), the runtime class, so a later getCache must pass that exact class and
     * not a supertype. Registering the same class a second time throws instead of replacing the
     * first cache.
     */
    public <T extends ICache> void registerCache(T t) throws CategoryAlreadyExistsException {
        Class clazz = t.getClass();
        if(!clazzCacheMap.containsKey(clazz)) {
            clazzCacheMap.put(clazz, t);
        } else {
            throw new CategoryAlreadyExistsException(String.format("Category class %s is already exist!", clazz.getName()));
        }
    }

    /**
     * Category names are independent of the class map, so the same cache object may appear in
     * both.
     */
    public void registerCache(String category, ICache cache) throws CategoryAlreadyExistsException {
        if(!categoryCacheMap.containsKey(category)) {
            categoryCacheMap.put(category, cache);
        } else {
            throw new CategoryAlreadyExistsException(String.format("Category %s is already exist!", category));
        }
    }

    public <T extends ICache> void unRegisterCache(Class<T> clazz) {
        clazzCacheMap.remove(clazz);
    }

    public void unRegisterCache(String category) {
        categoryCacheMap.remove(category);
    }

    @SuppressWarnings("unchecked")
    public <T extends ICache> T getCache(Class<T> clazz) {
        return (T) clazzCacheMap.get(clazz);
    }

    public ICache getCache(String category) {
        return categoryCacheMap.get(category);
    }

    /**
     * Holds the lock across the check and the creation, so two callers of this method cannot both
     * create an instance of the same class. The class needs an accessible no-argument constructor.
     * Any failure, including a duplicate registration, is logged and yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends ICache> T getCacheIfNoExist(Class<T> clazz) {
        lock.lock();
        try {
            T cache = null;
            if (containsCache(clazz)) {
                cache = getCache(clazz);
            } else {
                cache = clazz.newInstance();
                registerCache(cache);
            }

            return cache;

        } catch (Exception e) {
            e.printStackTrace();
            LogFactory.otherLogger.error("global cache put error:", e);
            return null;
        } finally {
            lock.unlock();
        }
    }

    public <T extends ICache> boolean containsCache(Class<T> clazz) {
        return clazzCacheMap.containsKey(clazz);
    }

    public boolean containsCache(String category) {
        return categoryCacheMap.containsKey(category);
    }

    /**
     * Returns the map's live key view, so later registrations show through it.
     */
    public Set<Class<? extends ICache>> clazzCategorySet() {
        return clazzCacheMap.keySet();
    }

    public Set<String> categorySet() {
        return categoryCacheMap.keySet();
    }


    public static void main(String[] args) {
        System.out.println(String.class);
    }
}
