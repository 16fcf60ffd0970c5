/*
 * Converts between JSON text, Gson trees and Java objects, using one Gson instance per thread.
 * Text becomes a JsonElement through parseJsonElement, which turns parse errors into null, and
 * parseJsonArray and parseJsonObject narrow that result. Besides plain Gson calls, json2Object has
 * a reflective path that copies a JsonObject into an object field by field. It walks the class
 * hierarchy, matches keys by field name or SerializedName, converts scalars by their declared
 * type, and recurses into nested objects and List or Set fields. Errors on that path are caught
 * per field, so a bad value leaves only that field unchanged.
 */
package cn.daldevex.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JsonUtil
{

    /**
     * Each thread lazily creates its own Gson on first use, so threads never share an instance.
     */
    private static ThreadLocal<Gson> m_gson = new ThreadLocal<Gson>()
    {
        @Override
        public Gson initialValue()
        {
            return new Gson();
        }
    };


    public static Gson getGson()
    {
        return m_gson.get();
    }

    //==================obj -> json string ===========================================
    public static String toJSON(Object obj)
    {
        return m_gson.get().toJson(obj);
    }

    //==================json string -> obj ===========================================
    public static <T> T dataFromJSON(String jsonStr, Class<T> classType)
    {
        return m_gson.get().fromJson(jsonStr, classType);
    }

    //==================obj -> Json Object Wrap ===========================================
    public static JObjectWrap object2JObjectWrap(Object obj)
    {
        return new JObjectWrap(m_gson.get().toJsonTree(obj));
    }

    public static JsonElement toJsonElement(Object obj)
    {
        return m_gson.get().toJsonTree(obj);
    }

    /**
     * Returns null both for unparseable text and for valid JSON of another kind, for example "{}"
     * passed here.
     */
    public static JsonArray parseJsonArray(String jsonStr)
    {
        JsonElement e = parseJsonElement(jsonStr);
        if (e != null && e.isJsonArray())
        {
            return e.getAsJsonArray();
        }
        return null;
    }

    public static JsonObject parseJsonObject(String jsonStr)
    {
        JsonElement e = parseJsonElement(jsonStr);
        if (e != null && e.isJsonObject())
        {
            return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonElement parseJsonElement(String jsonStr)
    {
        JsonElement e = null;
        try
        {
            // Gson returns null for null input, and any exception from malformed text is caught so
            // that the result stays null.
            e = m_gson.get().fromJson(jsonStr, JsonElement.class);
        }
        catch (Exception ex)
        {
        }
        return e;
    }

    public static <T> void json2Object(String jsonStr, T obj)
    {
        // Fills an existing object in place, taking field types from the runtime class of obj.
        // Text that is not a JSON object leaves obj untouched.
        JsonObject jsonObject = parseJsonObject(jsonStr);
        json2Object(jsonObject, obj.getClass(), obj);
    }

    public static <T> T json2Object(String jsonStr, Class<T> classType)
    {
        // Unlike parseJsonElement, a Gson parse error propagates to the caller here.
        return m_gson.get().fromJson(jsonStr, classType);
    }

    public static <T> T json2Object(String jsonStr, Type typeType)
    {
        return m_gson.get().fromJson(jsonStr, typeType);
    }

    //================object(map) -> obj ===========================================
    public static <T> T json2Object(JsonObject jsonObject, Class<T> classType)
    {
        T obj = null;
        try
        {
            // A missing or inaccessible no-argument constructor makes this method return null.
            // Errors while filling fields are caught per field in the private helper, so a partly
            // filled object is still returned.
            Constructor<T> constructor = classType.getDeclaredConstructor();
            obj = constructor.newInstance();
            json2Object(jsonObject, classType, obj);
        }
        catch (Exception e)
        {
        }
        return obj;
    }

    //================jsonObject to obj ===========================================
    public static <T> void json2Object(JsonObject jsonObject, Class<?> classType, T obj)
    {
        // Null means there is nothing to copy, so obj keeps its current field values.
        if (jsonObject == null)
            return;

        Class<?> subClass = classType;

        // Visits classType and then each superclass in turn, so inherited fields are filled after
        // the subclass's own fields.
        for (; subClass != null && !subClass.getClass().getName().equals("java.lang.Object"); subClass = subClass.getSuperclass())
        {
            Field[] fields = subClass.getDeclaredFields();
            for (Field field : fields)
            {
                String fieldName = field.getName();
                // A SerializedName annotation replaces the Java field name as the JSON key.
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null)
                {
                    fieldName = serializedName.value();
                }

                json2Object(jsonObject, fieldName, field, obj);
            }
        }
    }

    private static <T> void json2Object(JsonObject jsonObject, String fieldName, Field field, T obj)
    {
        // An absent key leaves the field unchanged. A key holding JSON null reaches the
        // conversions below, where for scalar types the conversion throws and the catch at the end
        // leaves the field as it was.
        JsonElement e = jsonObject.get(fieldName);
        if (e == null)
        {
            return;
        }
        try
        {
            Class<?> type = field.getType();
            // This allows private fields to be written. Each branch below uses the primitive
            // setter or a boxed value of exactly the declared type, because Field.set rejects, for
            // example, an Integer for a Long field.
            field.setAccessible(true);

            if (type == String.class)
            {
                field.set(obj, e.getAsString());
            }
            else if (type == Integer.class)
            {
                field.set(obj, e.getAsInt());
            }
            else if (type == int.class)
            {
                field.setInt(obj, e.getAsInt());
            }
            else if (type == JsonObject.class)
            {
                field.set(obj, e.getAsJsonObject());
            }
            else if (type == JsonArray.class)
            {
                field.set(obj, e.getAsJsonArray());
            }
            else if (type == JsonElement.class)
            {
                field.set(obj, e);
            }
            else if (type == float.class)
            {
                field.setFloat(obj, e.getAsFloat());
            }
            else if (type == Float.class)
            {
                field.set(obj, e.getAsFloat());
            }
            else if (type == double.class)
            {
                field.setDouble(obj, e.getAsDouble());
            }
            else if (type == Double.class)
            {
                field.set(obj, e.getAsDouble());
            }
            else if (type == long.class)
            {
                field.setLong(obj, e.getAsLong());
            }
            else if (type == Long.class)
            {
                field.set(obj, e.getAsLong());
            }
            else if (type == short.class)
            {
                field.setShort(obj, e.getAsShort());
            }
            else if (type == Short.class)
            {
                field.set(obj, e.getAsShort());
            }
            else if (type == byte.class)
            {
                field.setByte(obj, e.getAsByte());
            }
            else if (type == Byte.class)
            {
                field.set(obj, e.getAsByte());
            }
            else if (type == boolean.class)
            {
                field.setBoolean(obj, e.getAsBoolean());
            }
            else if (type == Boolean.class)
            {
                field.set(obj, e.getAsBoolean());
            }
            else if (type == char.class)
            {
                // An empty string leaves the char unchanged; otherwise only the first character is
                // kept, so "abc" gives 'a'.
                String s = e.getAsString();
                if (!s.equals(""))
                {
                    field.setChar(obj, s.charAt(0));
                }
            }
            else
            {
                if (e.isJsonObject())
                {
                    // A nested object needs a no-argument constructor on the declared field type.
                    // The new instance is stored in the field before it is filled recursively.
                    T tempObj = (T) field.getType().newInstance();
                    Class<T> tempClass = (Class<T>) tempObj.getClass();
                    field.set(obj, tempObj);
                    json2Object(e.getAsJsonObject(), tempClass, tempObj);
                }
                else if (e.isJsonArray())
                {
                    // Only fields declared exactly as List or Set are handled here, and they
                    // become an ArrayList or a HashSet. Each array element must be a JSON object
                    // and is built as the first type argument: for List<Item> with two objects,
                    // two Item instances go into a new ArrayList. A raw List or Set gets an empty
                    // collection. A non-object element throws, and the field keeps its old value.
                    List<Object> list = getList(field);
                    Set<Object> set = getSet(field);
                    Class<?> genericClass = getGeneric(field);
                    List<Object> resultList = new ArrayList<Object>();
                    if (genericClass != null && (list != null || set != null))
                    {
                        JsonArray array = e.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++)
                        {
                            JsonElement ej = array.get(i);
                            Object tempObj = genericClass.newInstance();
                            json2Object(ej.getAsJsonObject(), genericClass, tempObj);
                            resultList.add(tempObj);
                        }
                    }
                    if (set != null)
                    {
                        set.addAll(resultList);
                        field.set(obj, set);
                    }
                    else if (list != null)
                    {
                        list.addAll(resultList);
                        field.set(obj, list);
                    }
                }

            }
        }
        catch (Exception ex)
        {
        }
    }

    //================集合类型字段 ===========================================
    private static List<Object> getList(Field field)
    {
        Class<?> type = field.getType();
        if (type == List.class)
        {
            return new ArrayList<Object>();
        }
        return null;
    }

    private static Set<Object> getSet(Field field)
    {
        Class<?> type = field.getType();
        if (type == Set.class)
        {
            return new HashSet<Object>();
        }
        return null;
    }

    private static Class<?> getGeneric(Field field)
    {
        Type type = field.getGenericType();
        Class<?> genericClazz = null;
        if (type == null)
        {
            return null;
        }
        if (type instanceof ParameterizedType)
        {
            ParameterizedType pt = (ParameterizedType) type;
            // Casts the first type argument to Class, so List<Item> gives Item. For
            // List<List<Item>> the cast throws, and the caller's catch leaves the field unchanged.
            genericClazz = (Class<?>) pt.getActualTypeArguments()[0];

        }
        return genericClazz;
    }

}
