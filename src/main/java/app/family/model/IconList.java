/*
 * Parses the JSON array under "list" into icons with an id, an image and a price.
 */
package app.family.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconList {
    public ArrayList<Icon> items = new ArrayList<>();


    public static class Icon {
        public int iconId;
        public String icon = "";
        public String price = "0";
        public int count = 0;
    }

    public static IconList fromJson(JSONObject obj) {
        IconList list = new IconList();
        // Icons are built into a separate list and swapped in only after the whole array parses. A
        // missing key makes getInt or getString throw, and the result then keeps the empty list it
        // started with. count is never read from JSON and stays 0.
        try {
            ArrayList<Icon> icons = new ArrayList<>();
            JSONArray array = obj.optJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                Icon icon = new Icon();
                icon.iconId = array.getJSONObject(i).getInt("icon_id");
                icon.icon = array.getJSONObject(i).getString("icon");
                icon.price = array.getJSONObject(i).getString("price");
                icons.add(icon);
            }
            list.items = icons;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
