/*
 * Gives index-based access to a Gson JSON array, with fallbacks when no array is held. The
 * constructor keeps the element only if it is an array. Typed getters read through getJsonElement,
 * which returns null when nothing is held, so they return their defaults. Nested getters wrap the
 * element in JObjectWrap, JArrayWrap or JsonWrap. Bulk converters copy the elements into int, long
 * or String arrays, and JSON text enters through fromJSON by way of JsonUtil.
 */
package cn.daldevex.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class JArrayWrap
{
    private JsonArray m_json = null;//null表示不存在

    /**
     * Any element that is not an array, including null, leaves m_json null, so size() is 0 and the
     * index getters return their defaults.
     */
    public JArrayWrap(JsonElement v)
    {
        if (v != null && v.isJsonArray())
        {
            m_json = v.getAsJsonArray();
        }
    }

    public int size()
    {
        if (m_json != null)
        {
            return m_json.size();
        }
        return 0;
    }

    public int getInt(int index)
    {
        return getInt(index, 0);
    }

    public int getInt(int index, int defaultValue)
    {
        JsonElement v = getJsonElement(index);
        // The default is used only when no array is held. An out-of-range index makes
        // JsonArray.get throw, and an element that is JSON null or not numeric makes getAsInt
        // throw.
        return v != null ? v.getAsInt() : defaultValue;
    }

    public String getString(int index)
    {
        return getString(index, "");
    }

    public String getString(int index, String defaultValue)
    {
        JsonElement v = getJsonElement(index);
        return v != null ? v.getAsString() : defaultValue;
    }

    /**
     * This never returns null: a missing or non-object element gives an empty wrapper whose own
     * getters fall back to their defaults.
     */
    public JObjectWrap getJObject(int index)
    {
        return new JObjectWrap(getJsonElement(index));
    }

    public JArrayWrap getJArray(int index)
    {
        return new JArrayWrap(getJsonElement(index));
    }

    public JsonElement getJsonElement(int index)
    {
        if (m_json != null)
        {
            return m_json.get(index);
        }
        return null;
    }

    public JsonWrap get(int index)
    {
        return new JsonWrap(getJsonElement(index));
    }

    /**
     * Returns null both when no array is held and when the array is empty, so callers must check
     * for null rather than for a length of zero.
     */
    public int[] toIntArray()
    {
        if (m_json != null)
        {
            int nCount = m_json.size();
            if (nCount >= 1)
            {
                int[] data = new int[nCount];
                toIntArray(data);
                return data;
            }
        }
        return null;
    }

    public int[] toIntArray(int[] data)
    {
        int nCount = m_json.size();
        // Copies min(data.length, array size) entries. For a 3-element array and data of length 5,
        // slots 3 and 4 keep their previous contents. An element that fails to convert is logged,
        // its slot is left as it was, and copying continues.
        for (int i = 0; i < data.length && i < nCount; i++)
        {
            try
            {
                data[i] = m_json.get(i).getAsInt();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

    public String[] toStringArray()
    {
        if (m_json != null)
        {
            int nCount = m_json.size();
            if (nCount >= 1)
            {
                String[] data = new String[nCount];
                toStringArray(data);
                return data;
            }
        }
        return null;
    }

    public String[] toStringArray(String[] data)
    {
        int nCount = m_json.size();
        for (int i = 0; i < data.length && i < nCount; i++)
        {
            try
            {
                data[i] = m_json.get(i).getAsString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

    public long[] toLongArray()
    {
        if (m_json != null)
        {
            int nCount = m_json.size();
            if (nCount >= 1)
            {
                long[] data = new long[nCount];
                toLongArray(data);
                return data;
            }
        }
        return null;
    }

    public long[] toLongArray(long[] data)
    {
        int nCount = m_json.size();
        for (int i = 0; i < data.length && i < nCount; i++)
        {
            try
            {
                data[i] = m_json.get(i).getAsLong();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * With no array held, this passes null to Gson, which gives the text null.
     */
    public String toString()
    {
        return JsonUtil.toJSON(m_json);
    }

    public JsonArray get()
    {
        return m_json;
    }

    /**
     * Unparseable text gives an empty wrapper rather than an exception, because parseJsonElement
     * turns parse errors into null.
     */
    public static JArrayWrap fromJSON(String jsonString)
    {
        return new JArrayWrap(JsonUtil.parseJsonElement(jsonString));
    }
}
