/*
 * Holds any single Gson element, possibly null. It reads that element as a string, int or long,
 * using a default only when nothing is held, or rewraps it as an object or array wrapper.
 */
package cn.daldevex.json;

import com.google.gson.JsonElement;

/**
 *
 * JsonWrap
 */
public class JsonWrap 
{
    private JsonElement m_json = null;

    public JsonWrap(JsonElement jsonElement)
    {
        m_json = jsonElement;
    }

    public JsonElement get(){
        return m_json;
    }

    public void set(JsonElement jsonElement){
        m_json = jsonElement;
    }
    
    public String getAsString()
    {
    	return getAsString("");
    }
    
    public String getAsString(String defaultValue)
    {
    	// JSON null is held as an element rather than as null, so reading it throws instead of
    	// returning the default. The int and long reads behave the same way.
    	return m_json != null ? m_json.getAsString() : defaultValue;
    }
    
    public int getAsInt()
    {
    	return getAsInt(0);
    }
    
    public int getAsInt(int defaultValue)
    {
    	return m_json != null ? m_json.getAsInt() : defaultValue;
    }
    
    public long getAsLong()
    {
    	return getAsLong(0);
    }
    
    public long getAsLong(long defaultValue)
    {
    	return m_json != null ? m_json.getAsLong() : defaultValue;
    }
    
    public boolean isNull(){
        return m_json == null;
    }
    
    public JObjectWrap getAsJObject()
    {
    	return new JObjectWrap(m_json);
    }
    
    public JArrayWrap getAsJArray()
    {
    	// Gives an empty array wrapper when the held element is missing or is not an array.
    	return new JArrayWrap(m_json);
    }
    
    public static JArrayWrap fromJSON(String jsonString)
    {
        // Returns an array wrapper, which is empty when the text is unparseable or is not an
        // array.
        return new JArrayWrap(JsonUtil.parseJsonElement(jsonString));
    }

    public String toString()
    {
    	// Returns empty text when nothing is held.
    	return m_json == null ? "" : m_json.toString();
    }
}
