/*
 * Result wrapper pairing an integer status code with an optional payload. Gson maps the fields to
 * the JSON keys "code" and "data", and a code of zero counts as success.
 */
package cn.daldevex.base;

import com.google.gson.annotations.SerializedName;

public class StatusData<T>
{
    public static final int STATUS_SUCCEED=0;

    @SerializedName("code")
    private int m_code=0;
    @SerializedName("data")
    private T m_data=null;

    public StatusData(int code,T data)
    {
        m_code=code;
        m_data=data;
    }
    public StatusData(int code)
    {
        this(code,null);
    }
    public boolean isSucceed()
    {
        return m_code==STATUS_SUCCEED;
    }
    public T getData()
    {
        return m_data;
    }
    public void setData(T data)
    {
        m_data=data;
    }

    /**
     * Same as the one-argument constructor, with the type argument inferred from the call site.
     */
    public static <T> StatusData<T> fromCode(int code)
    {
        return new StatusData<>(code,null);
    }
}
