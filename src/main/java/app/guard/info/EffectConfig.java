/*
 * Parses one JSON object into a config holding a type code, an effect value and an optional list
 * of URLs, then hands out one URL by index. The parse method is the entry point; getUrl reads the
 * list it filled.
 */
package app.guard.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EffectConfig {
	public int type;

	public int effectBackup = 0;
	public int effect;
	public ArrayList<String> urls;

	/**
	 * Returns null for a null object. A missing "type" becomes -100 and a missing "effect" becomes
	 * 0.
	 */
	public static EffectConfig parse(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		EffectConfig config = new EffectConfig();
        String str = obj.optString("name");
		config.type = obj.optInt("type", -100);
		config.effect = obj.optInt("effect", 0);
		// For types 15 and 3 the original effect is kept in effectBackup, and "effectNew" replaces
		// effect only when present.
		if(config.type == 15 || config.type == 3){
			config.effectBackup = config.effect;
			config.effect = obj.optInt("effectNew", config.effectBackup);
		}
		

		JSONArray array = obj.optJSONArray("urls");
		// An absent or empty array leaves urls null rather than empty.
		if (array != null && array.length() > 0) {
			config.urls = new ArrayList<String>();
			int size = array.length();
			for (int i = 0; i < size; i++) {
                config.urls.add(array.optString(i));
			}
		}

		return config;
	}

   /**
    * Out-of-range indexes give "": with two URLs, 1 returns the second, and 2 or -1 return "".
    */
   public String getUrl(int sex){
		if(sex < 0 ||urls == null || urls.isEmpty() || urls.size() <= sex){
			return "";
		}
	  return urls.get(sex);
   }
}
