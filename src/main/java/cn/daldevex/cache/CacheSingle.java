/*
 * Caches one value obtained from a callback and reloads it whenever the value is null or older
 * than the cache time in milliseconds.
 */
package cn.daldevex.cache;

public class CacheSingle<T> implements ICacheSingle<T>
{
    private T m_data=null;
    private ICacheSingle<T> m_callBack=null;
    private long m_cacheTime=0;
    private long m_lastTime=0;
    public CacheSingle(ICacheSingle<T> callBack,long cacheTime)
    {
        m_callBack=callBack;
        m_cacheTime=cacheTime;
    }
    @Override
    public T get()
    {
        if (m_data==null)
        {
            getData();
        }
        else
        {
            long now=System.currentTimeMillis();
            // Reloads only when the value is strictly older: with cacheTime 5000 and a load at
            // t=0, a get at t=5000 still returns the stored value.
            if ((now-m_lastTime)>m_cacheTime)
                getData();
        }
        return m_data;
    }

    private void getData()
    {
        if (m_callBack!=null)
        {
            // A null result is stored as well, so the next get calls the callback again.
            m_data=m_callBack.get();
            m_lastTime=System.currentTimeMillis();
        }
    }

    public void setCallBack(ICacheSingle<T> m_callBack)
    {
        this.m_callBack=m_callBack;
    }

    public void setCacheTime(long m_cacheTime)
    {
        this.m_cacheTime=m_cacheTime;
    }
}
