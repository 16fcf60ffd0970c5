/*
 * A key-value cache with a time limit that fills itself through a callback. get returns a stored
 * value only while it is younger than the cache time in milliseconds. Otherwise it asks the
 * callback while holding the cache's lock and stores the result with the current time. Entries
 * live in a concurrent map, and remove or clearAll make the next get reload.
 */
package cn.daldevex.cache;

import java.util.concurrent.ConcurrentHashMap;

public class Cache<K,V> implements ICache<K,V>
{
    private ConcurrentHashMap<K,CacheItem<V>> m_cache=new ConcurrentHashMap<K,CacheItem<V>>();

    private ICacheCallback<K,V> m_callback=null;
    private long m_cacheTime=0;

    public Cache(ICacheCallback<K,V> callback,long cacheTime)
    {
        m_callback=callback;
        m_cacheTime=cacheTime;
    }
    @Override
    public V get(K key)
    {
        V val=null;
        CacheItem<V> item=getValue(key);
        if (item!=null)
        {
            long lastTime=item.getTime();
            long now=System.currentTimeMillis();
            // The age must be strictly below cacheTime. With 60000 ms and an entry stored at
            // t=1000, a get at t=60999 hits and one at t=61000 reloads; a cacheTime of zero always
            // reloads.
            if ((now-lastTime)<m_cacheTime)
            {
                val=item.getValue();
            }
        }
        if (val==null)
        {
            synchronized(this)
            {
                if (val==null)
                {
                    // With no callback, a missing or stale entry gives null.
                    if (m_callback!=null)
                    {
                        val=m_callback.get(key);
                        addValue(key,val);
                    }
                }
            }
        }
        return val;
    }


    protected CacheItem<V> getValue(K key)
    {
        return m_cache.get(key);
    }
    private void addValue(K key,V val)
    {
        // A null from the callback is not stored, so the next get for that key calls the callback
        // again.
        if (val!=null)
        {
            CacheItem<V> item=new CacheItem<V>(System.currentTimeMillis(),val);
            m_cache.put(key,item);
        }
    }
    public void setCallback(ICacheCallback<K,V> callback)
    {
        m_callback=callback;
    }

    public void setCacheTime(long cacheTime)
    {
        m_cacheTime=cacheTime;
    }

    @Override
    public void remove(K key)
    {
        m_cache.remove(key);
    }
    @Override
    public void clearAll()
    {
        m_cache.clear();
    }
}
