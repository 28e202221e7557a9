package base.json.proxy;

import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes an object of a getter interface that reads a JSON object: getInnerJSONObject() returns the
 * object itself, and a getter getFooBar() or isFooBar() returns the value of key "fooBar" (or
 * "foobar"), or the type's default when the key is absent.
 */
public class ObjectProxyFactory {
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type, final JSONObject json) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                Class<?> ret = method.getReturnType();
                if (name.equals("getInnerJSONObject")) {
                    return json;
                }
                if (method.getDeclaringClass() == Object.class) {
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    }
                    if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    return json.toString();
                }
                // access_<key>(value, 2) writes value under key; another mode reads it.
                if (name.startsWith("access_") && args != null && args.length == 2) {
                    String field = name.substring(7);
                    if (Integer.valueOf(2).equals(args[1])) {
                        try {
                            json.put(field, args[0]);
                        } catch (org.json.JSONException e) {
                            return null;
                        }
                        return args[0];
                    }
                    return json.opt(field);
                }
                String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : name;
                if (key.length() > 0) {
                    key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                }
                if (!json.has(key)) {
                    key = key.toLowerCase();
                }
                if (ret == int.class) {
                    return json.optInt(key);
                } else if (ret == long.class) {
                    return json.optLong(key);
                } else if (ret == boolean.class) {
                    return json.optBoolean(key);
                } else if (ret == double.class) {
                    return json.optDouble(key, 0);
                } else if (ret == String.class) {
                    return json.optString(key);
                }
                return ret.isPrimitive() || ret == void.class ? null : json.opt(key);
            }
        });
    }
}
