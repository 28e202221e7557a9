package com.im.imlogic;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a flat JSON object (a message body) into a map of strings.
 */
public class IMJsonHelper {

    /** Null when the text is empty or not a JSON object. */
    public static Map<String, String> toStringKVMap(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> toStringKVMap(byte[] json) {
        return json == null ? null : toStringKVMap(new String(json, StandardCharsets.UTF_8));
    }
}
