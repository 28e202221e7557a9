package com.app.sdk.loginsdkjar.model;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A login gateway answer as JSON: its "ret" code (1 success), its fields as a map, its "data"
 * object, and a typed view of it (cast) whose getters read the snake-case fields.
 */
public class GraphRawObject {

    private final JSONObject json;

    public GraphRawObject(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** The answer's "ret" code, given as a number or a string; -1 when there is none. */
    public int getRet() {
        return json.optInt("ret", -1);
    }

    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** The answer's "data" object; empty when there is none. */
    public GraphRawObject getData() {
        return new GraphRawObject(json.optJSONObject("data"));
    }

    /** A view of this object as the given interface: getFooBar() returns the field "foo_bar". */
    @SuppressWarnings("unchecked")
    public <T> T cast(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (method.getDeclaringClass() == Object.class) {
                    return "toString".equals(name) ? json.toString()
                            : "hashCode".equals(name) ? System.identityHashCode(proxy) : proxy == args[0];
                }
                if (name.startsWith("get") && name.length() > 3) {
                    String key = name.substring(3).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
                    return json.isNull(key) ? null : json.optString(key);
                }
                return null;
            }
        });
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
