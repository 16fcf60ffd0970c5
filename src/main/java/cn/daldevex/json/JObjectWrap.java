/*
 * Gives key-based access to a Gson JSON object, with defaults when the key or the object is
 * missing. The constructor keeps the element only if it is an object. Getters read through
 * getJsonElement: ints, longs and strings are converted directly, and booleans go through a
 * lenient rule that also accepts numbers and strings. Nested values come back as new wrappers,
 * never null. Properties can be added to the held object, JSON text comes in through fromJSON, and
 * typed objects come out through JsonUtil.
 */
package cn.daldevex.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JObjectWrap {
    private JsonObject m_json = null;//null表示不存在

    public JObjectWrap(JsonElement v) {
        if (v != null && v.isJsonObject()) {
            m_json = v.getAsJsonObject();
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        JsonElement v = getJsonElement(key);
        // The default applies only when no object is held or the key is absent. A key present with
        // JSON null or a non-numeric value makes getAsInt throw.
        return v != null ? v.getAsInt() : defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        JsonElement v = getJsonElement(key);
        return v != null ? v.getAsLong() : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * A nonzero int gives a default of true.
     */
    public boolean getBoolean(String key, int defaultValue) {
        return getBoolean(key, defaultValue != 0);
    }

    /**
     * A missing element returns the default. Any other element starts as true unless it is JSON
     * null. Primitives then refine that value: booleans are used as they are, numbers are false
     * only when their int value is 0, and strings are false for "false", true for "true", and
     * otherwise false when they parse to 0 or fail to parse. So "7" gives true, while "0", "abc"
     * and "" give false. A JSON object or array gives true.
     */
    public static boolean toBooleanValue(JsonElement v, boolean defaultValue) {
        boolean result = defaultValue;
        if (v != null) {
            result = !v.isJsonNull();
            if (v.isJsonPrimitive()) {
                JsonPrimitive primitive = v.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    result = v.getAsBoolean();
                } else if (primitive.isNumber()) {
                    if (primitive.getAsInt() == 0) {
                        result = false;
                    }
                } else if (primitive.isString()) {
                    String s = primitive.getAsString();
                    if (s.equalsIgnoreCase("false")) {
                        result = false;
                    } else if (!s.equalsIgnoreCase("true")) {
                        try {
                            if (Integer.parseInt(s) == 0) {
                                result = false;
                            }
                        } catch (Exception e) {
                            result = false;
                        }
                    }
                } else if (primitive.isJsonNull()) {
                    result = false;
                }
            }
        }
        return result;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        JsonElement v = getJsonElement(key);
        return toBooleanValue(v, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        JsonElement v = getJsonElement(key);
        // Numbers are returned as their text. A key holding JSON null, an object or an array makes
        // getAsString throw instead of returning the default.
        return v != null ? v.getAsString() : defaultValue;
    }

    public JObjectWrap getJObject(String key) {
        return new JObjectWrap(getJsonElement(key));
    }

    public JArrayWrap getJArray(String key) {
        return new JArrayWrap(getJsonElement(key));
    }

    public JsonElement getJsonElement(String key) {
        if (m_json != null) {
            return m_json.get(key);
        }
        return null;
    }

    public String toString() {
        return JsonUtil.toJSON(m_json);
    }

    /**
     * This is also true when the wrapper was built from a non-object element or from unparseable
     * text.
     */
    public boolean isNull() {
        return m_json == null;
    }

    public JsonObject get() {
        return m_json;
    }

    public JsonWrap get(String key) {
        return new JsonWrap(getJsonElement(key));
    }

    public static JObjectWrap fromJSON(String jsonString) {
        return new JObjectWrap(JsonUtil.parseJsonElement(jsonString));
    }

    /**
     * Uses JsonUtil's reflective copy, which needs a no-argument constructor and returns null if
     * construction fails. When no object is held, it returns a fresh instance with no fields
     * filled.
     */
    public <T> T getAsObject(Class<T> tClass) {
        return JsonUtil.json2Object(m_json, tClass);
    }

    /**
     * Writes into the held Gson object, so the change is visible through get(). When no object is
     * held, the write is dropped without notice.
     */
    public void addProperty(String s, int v) {
        if (m_json != null) {
            m_json.addProperty(s, v);
        }
    }

    public void addProperty(String s, String v) {
        if (m_json != null) {
            m_json.addProperty(s, v);
        }
    }

    public void addProperty(String s, long v) {
        if (m_json != null) {
            m_json.addProperty(s, v);
        }
    }

    public void addProperty(String s, boolean v) {
        if (m_json != null) {
            m_json.addProperty(s, v);
        }
    }

}
