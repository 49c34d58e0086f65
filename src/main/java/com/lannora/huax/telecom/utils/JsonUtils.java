/*
 * Converts between plain Java objects and org.json data by reflection. Getters named get* or is*
 * become string-valued map entries, and setters named set* are fed from a map built from a JSON
 * object. Only the class's own declared methods are examined, and every value passes through
 * strings, so the JSON round trip suits String-typed properties.
 */
package com.lannora.huax.telecom.utils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The key is the method name minus its prefix with the first letter lowered: getUserName gives
     * "userName" and isVip gives "vip". Each value is toString(), or "" for null. A matching
     * method that needs arguments throws, is logged and is skipped.
     */
    public static Map toMap(Object javaBean) {
        Map result = new HashMap();
        Method[] methods = javaBean.getClass().getDeclaredMethods();
        for (Method method : methods) {
            try {
                if (method.getName().startsWith("get")) {
                    String field = method.getName();
                    field = field.substring(field.indexOf("get") + 3);
                    String str = field.toLowerCase(Locale.ROOT).charAt(0) + field.substring(1);

                    Object obj = method.invoke(javaBean, (Object[]) null);
                    String value = obj == null ? "" : obj.toString();

                    result.put(str, value);
                }
                if (method.getName().startsWith("is")) {
                    String field = method.getName();
                    field = field.substring(field.indexOf("is") + 2);
                    String str = field.toLowerCase(Locale.ROOT).charAt(0) + field.substring(1);
                    Object obj = method.invoke(javaBean, (Object[]) null);
                    String value = obj == null ? "" : obj.toString();

                    result.put(str, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Map toMap(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        Map result = new HashMap();
        Iterator iterator = jsonObject.keys();
        String key = null;
        String value = null;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            // getString stringifies any value, so {"age":1} maps "age" to "1".
            value = jsonObject.getString(key);
            result.put(key, value);
        }
        return result;
    }

    public static JSONObject toJSON(Object javaBean) {
        JSONObject object = new JSONObject(JsonUtils.toMap(javaBean));
        return object;
    }

    public static JSONArray toJSONArray(List objectLists) throws Exception {
        JSONArray json = new JSONArray();
        for (int index = 0; index < objectLists.size(); index++) {
            // Each element is converted with toMap(Object), so list items become objects of string
            // values.
            json.put(index, new JSONObject(JsonUtils.toMap(objectLists.get(index))));
        }
        return json;
    }

    /**
     * Each set* method receives data.get(key), using the same key rule. A missing key passes null.
     * A setter whose parameter cannot take the value, such as a primitive or a non-String type
     * given a String, throws and is silently skipped.
     */
    public static Object toJavaBean(Object obj, Map data) {
        Method[] methods = obj.getClass().getDeclaredMethods();
        for (Method method : methods) {
            try {
                if (method.getName().startsWith("set")) {
                    String field = method.getName();
                    field = field.substring(field.indexOf("set") + 3);
                    field = field.toLowerCase(Locale.ROOT).charAt(0) + field.substring(1);
                    method.invoke(obj, data.get(field));
                }
            } catch (Exception e) { }
        }
        return obj;
    }

    public static void toJavaBean(Object obj, String json) throws ParseException, JSONException {
        toJavaBean(obj, JsonUtils.toMap(new JSONObject(json).toString()));
    }

    public static Object toJavaBean(Class clazz, JSONObject object) throws ParseException, JSONException, InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor.
        Object obj = clazz.newInstance();
        return toJavaBean(obj, JsonUtils.toMap(object.toString()));
    }
}
