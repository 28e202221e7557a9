/*
 * Parsed IconsRequest result: icon configs by entry name and by numeric action.
 */
package app.live.room;

import java.util.HashMap;

import org.json.JSONObject;

public class RoomIconConfig {
    public HashMap<String, JSONObject> configsByKey = new HashMap<>(); // 字符串key映射到配置或null
    public HashMap<Integer, JSONObject> configsById = new HashMap<>(); // 整数action映射到配置或null
}
