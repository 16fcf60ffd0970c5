/*
 * Checks the project's JSON helpers built on Gson types: text conversion and parsing, reflective
 * filling of objects from a JsonObject, null-tolerant wrappers with default values, the truthiness
 * rules of toBooleanValue, and status envelopes that pair a code with data. Item, Base and Order
 * are plain data holders; Order inherits Base's renamed field so the tests can see the annotation
 * honoured through inheritance.
 */
package cn.daldevex.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.daldevex.base.StatusData;
import cn.daldevex.socket.StatusDataJson;
import cn.daldevex.socket.StatusDataObject;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import org.junit.Test;

import java.util.List;
import java.util.Set;

public class JsonTest {

    public static class Item {
        public int id;
        public String name;
    }

    public static class Base {
        /**
         * JSON key "uid" fills userId, so json2Object reads this annotation on an inherited field.
         */
        @SerializedName("uid")
        public long userId;
    }

    public static class Order extends Base {
        /**
         * Stays "unset" because the JSON has no title key: absent keys leave fields alone.
         */
        public String title = "unset";
        public boolean paid;
        public double price;
        public char grade;
        public Integer count;
        public Item main;
        public List<Item> items;
        public Set<Item> tags;
        public List<Item> broken = null;
    }

    @Test
    public void textRoundTripAndParse() {
        Item item = new Item();
        item.id = 3;
        item.name = "a";
        String text = JsonUtil.toJSON(item);
        // Output is compact, fields in declaration order.
        assertEquals("{\"id\":3,\"name\":\"a\"}", text);
        assertEquals("a", JsonUtil.dataFromJSON(text, Item.class).name);
        assertEquals(3, JsonUtil.parseJsonObject(text).get("id").getAsInt());
        assertEquals(2, JsonUtil.parseJsonArray("[1,2]").size());
        // Text of the wrong shape or broken text gives null rather than an exception: an object is
        // not an array and [1] is not an object.
        assertNull(JsonUtil.parseJsonArray(text));
        assertNull(JsonUtil.parseJsonObject("[1]"));
        assertNull(JsonUtil.parseJsonElement("{bad"));
        assertEquals(3, JsonUtil.object2JObjectWrap(item).getInt("id"));
    }

    @Test
    public void json2ObjectFillsFieldsNestedObjectsListsAndSets() {
        Order order = JsonUtil.json2Object(JsonUtil.parseJsonObject("{\"uid\":77,\"paid\":true,\"price\":2.5,"
                + "\"grade\":\"abc\",\"count\":4,\"main\":{\"id\":1,\"name\":\"m\"},"
                + "\"items\":[{\"id\":2},{\"id\":3}],\"tags\":[{\"id\":9}],\"broken\":[1,2]}"), Order.class);
        assertEquals(77, order.userId);
        assertEquals("unset", order.title);
        assertTrue(order.paid);
        assertEquals(2.5, order.price, 0);
        // A one-char field takes the first character of the string, here 'a' from "abc".
        assertEquals('a', order.grade);
        assertEquals(Integer.valueOf(4), order.count);
        assertEquals("m", order.main.name);
        assertEquals(2, order.items.size());
        assertEquals(3, order.items.get(1).id);
        // A Set field is filled too, from an array of objects.
        assertEquals(9, order.tags.iterator().next().id);
        // an array of non-objects leaves the field as it was
        assertNull(order.broken);

        Order filled = new Order();
        JsonUtil.json2Object("{\"title\":\"t\"}", filled);
        assertEquals("t", filled.title);
        // Text that does not parse leaves the target unchanged.
        JsonUtil.json2Object("not json", filled);
        assertEquals("t", filled.title);
    }

    @Test
    public void wrappersReadTypedValuesWithDefaults() {
        JObjectWrap obj = JObjectWrap.fromJSON("{\"n\":5,\"s\":\"x\",\"l\":9000000000,\"o\":{\"k\":1},\"a\":[1,\"2\",\"x\"]}");
        assertEquals(5, obj.getInt("n"));
        assertEquals(7, obj.getInt("missing", 7));
        assertEquals(9000000000L, obj.getLong("l"));
        assertEquals("x", obj.getString("s"));
        // A missing key reads as an empty string, not null; getJObject likewise gives a wrapper
        // whose isNull is true.
        assertEquals("", obj.getString("missing"));
        assertEquals(1, obj.getJObject("o").getInt("k"));
        assertTrue(obj.getJObject("missing").isNull());
        assertEquals(4, JObjectWrap.fromJSON("{\"id\":4}").getAsObject(Item.class).id);
        obj.addProperty("added", "v");
        assertEquals("v", obj.getString("added"));

        JArrayWrap array = obj.getJArray("a");
        assertEquals(3, array.size());
        assertEquals(2, array.getInt(1));
        // toIntArray turns "2" into 2 and the non-number "x" into 0; toStringArray keeps each
        // element as text.
        assertArrayEquals(new int[] {1, 2, 0}, array.toIntArray());
        assertArrayEquals(new String[] {"1", "2", "x"}, array.toStringArray());
        // A missing array reads as size 0, yet an empty array turns into a null int array.
        assertEquals(0, obj.getJArray("missing").size());
        assertNull(JArrayWrap.fromJSON("[]").toIntArray());

        // A missing member is a null wrapper that returns whatever default it is given and prints
        // as an empty string.
        JsonWrap absent = obj.get("missing");
        assertTrue(absent.isNull());
        assertEquals(3, absent.getAsInt(3));
        assertEquals("d", absent.getAsString("d"));
        assertEquals("", absent.toString());
        assertEquals(5, obj.get("n").getAsLong());
        // get(0) on an outer array returns a wrapper that can be read as an array again.
        assertEquals(1, JsonWrap.fromJSON("[[1]]").get(0).getAsJArray().getInt(0));
    }

    @Test
    public void toBooleanValueRules() {
        // A null element gives the default.
        assertTrue(JObjectWrap.toBooleanValue(null, true));
        assertFalse(JObjectWrap.toBooleanValue(null, false));
        assertTrue(JObjectWrap.toBooleanValue(new JsonPrimitive(true), false));
        // Numbers: 0.5 reads false and 2 reads true.
        assertFalse(JObjectWrap.toBooleanValue(new JsonPrimitive(0.5), true));
        assertTrue(JObjectWrap.toBooleanValue(new JsonPrimitive(2), false));
        // Strings: "true"/"false" in any case, numeric text by value ("0" false, "12" true), other
        // words such as "yes" false; an object reads true.
        assertFalse(JObjectWrap.toBooleanValue(new JsonPrimitive("FALSE"), true));
        assertTrue(JObjectWrap.toBooleanValue(new JsonPrimitive("True"), false));
        assertFalse(JObjectWrap.toBooleanValue(new JsonPrimitive("0"), true));
        assertTrue(JObjectWrap.toBooleanValue(new JsonPrimitive("12"), false));
        assertFalse(JObjectWrap.toBooleanValue(new JsonPrimitive("yes"), true));
        assertTrue(JObjectWrap.toBooleanValue(new JsonObject(), false));
        assertTrue(JObjectWrap.fromJSON("{\"b\":1}").getBoolean("b"));
        // An int default of 1 counts as true for a missing key.
        assertTrue(JObjectWrap.fromJSON("{}").getBoolean("b", 1));
        assertFalse(JObjectWrap.fromJSON("{\"k\":null}").getBoolean("k", false));
    }

    @Test
    public void statusEnvelopesSerializeAsCodeAndData() {
        // Code 0 is success; other codes such as 3 are not.
        StatusData<String> data = new StatusData<>(0, "ok");
        assertTrue(data.isSucceed());
        assertEquals("{\"code\":0,\"data\":\"ok\"}", JsonUtil.toJSON(data));
        assertFalse(StatusData.fromCode(3).isSucceed());

        // With no data the data key is left out of the text.
        assertEquals("{\"code\":2}", JsonUtil.toJSON(StatusDataObject.fromCode(2)));
        assertEquals("{\"code\":0,\"data\":[1]}", JsonUtil.toJSON(StatusDataObject.fromObject(new int[] {1})));
        assertFalse(StatusDataObject.fromCode(1, "x").isSucceed());

        StatusDataJson json = new StatusDataJson(JsonUtil.parseJsonElement("{\"id\":6}"));
        assertTrue(json.isSucceed());
        assertEquals(6, json.getDataAsObject(Item.class).id);
        // The data is an object, so reading it as an array gives null.
        assertNull(json.getDataAsJsonArray());
        Item target = new Item();
        json.copyData2Object(target);
        assertEquals(6, target.id);
        // Built from a code alone, 500 is not success.
        assertFalse(new StatusDataJson(500).isSucceed());
    }
}
