/*
 * Holds a cached value with the millisecond time it was stored; Cache compares that time against
 * its cache time to decide freshness.
 */
package cn.daldevex.cache;

public class CacheItem<V>
{
    private long m_time=0;
    private V m_value=null;
    public CacheItem(long time,V val)
    {
        m_time=time;
        m_value=val;
    }
    public long getTime()
    {
        return m_time;
    }
    public void setTime(long time)
    {
        m_time=time;
    }
    public V getValue()
    {
        return m_value;
    }
    public void setValue(V val)
    {
        m_value=val;
    }
}
