/*
 * A gift as parsed from server JSON, carrying its price, image and resource URLs, lock and finance
 * types, and optional send-count choices. It also holds the UI state (selected, state, chosen
 * count, placeholder) that the panel sets through the SelectableGift methods. parse builds one
 * from a JSONObject, and getTag exposes the id as its key.
 */
package app.gift.model;

import app.gift.request.GiftSelectionObservable.SelectableGift;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gift implements GiftMarker, SelectableGift, GiftListItem {
    public int originPrice;
    public int diamondAdd;
    public String id;
    public String name;
    public int gold;
    public String imgUrl;
    public int animationType;
    public int levelRequired;
    public String timeStamp;
    public int lockType;
    public int sceneType;
    public int finanType;
    public int sourceType;
    public String giftImage;
    public String resourceUrl;
    public String previewUrl;
    public String tipContent;
    public double expAdd;
    public int clickStyle;
    public String tagUrl;
    public String tagContent;
    public boolean isRain;
    public List<GiftCount> sendNums;
    public GiftCount count;
    public int bonus;
    public String luckyUrl;
    /**
     * Starts false and changes only through setLocked.
     */
    public boolean locked = false;
    public int state;
    /**
     * Written by setEnabled and read back by isSelected.
     */
    public boolean selected;
    public boolean flag;
    /**
     * Placeholders are empty gifts that GiftTab.clone puts at the front of special-style tabs;
     * parse never sets this flag.
     */
    public boolean placeholder;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getGiftImage() {
        return giftImage;
    }

    /**
     * Returns the gold price as text, e.g. gold 520 gives "520".
     */
    public String getGoldText() {
        return String.valueOf(gold);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGiftName() {
        return name;
    }

    /** A gift-rain gift: its effect runs by itself, the panel just resets after sending. */
    public boolean isSpecialGift() {
        return isRain;
    }

    /**
     * Each isLockTypeN compares lockType with one exact value, so a gift matches at most one of
     * these checks.
     */
    public boolean isLockType5() {
        return lockType == 5;
    }

    public boolean isLockType3() {
        return lockType == 3;
    }

    public boolean isLockType4() {
        return lockType == 4;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * True only for finanType 102; GiftComboListener turns this into report value 2, else 1.
     */
    public boolean isFinan102() {
        return finanType == 102;
    }

    public boolean isLockType15() {
        return lockType == 15;
    }

    public boolean isLockType10() {
        return lockType == 10;
    }

    public boolean isLockType2() {
        return lockType == 2;
    }

    /** True when the gift offers send-count options (send_num), so the chosen count is shown. */
    public boolean hasSendCounts() {
        return sendNums != null && !sendNums.isEmpty();
    }

    /**
     * Builds a Gift field by field with org.json opt getters, so missing keys give "" for strings,
     * 0 for ints and NaN for expAdd instead of throwing. A null json yields a Gift with all
     * defaults, where the string fields stay null.
     */
    public static Gift parse(JSONObject json) {
        Gift gift = new Gift();
        if (json == null) return gift;
        try {
            gift.id = json.optString("id");
            gift.name = json.optString("name");
            gift.gold = json.optInt("gold");
            gift.imgUrl = json.optString("img");
            gift.animationType = json.optInt("animationType");
            gift.levelRequired = json.optInt("levelRequired");
            gift.lockType = json.optInt("lockType");
            gift.sceneType = json.optInt("sceneType");
            gift.finanType = json.optInt("finanType");
            gift.sourceType = json.optInt("sourceType");
            gift.giftImage = json.optString("giftImage");
            gift.previewUrl = json.optString("previewUrl");
            gift.tipContent = json.optString("tipContent");
            gift.resourceUrl = json.optString("resourceUrl");
            gift.expAdd = json.optDouble("expAdd");
            gift.diamondAdd = json.optInt("diamondAdd");
            gift.clickStyle = json.optInt("clickStyle");
            gift.tagUrl = json.optString("tagUrl");
            gift.tagContent = json.optString("tagContent");
            // Any non-zero rain value marks a rain gift: 1 or 2 give true, and an absent key gives
            // false.
            int rain = json.optInt("rain");
            gift.isRain = rain != 0;
            gift.originPrice = json.optInt("originPrice");
            // sendNums stays null without a send_num key, and with the key but a non-array value
            // the list is created empty. Example: [{"count":1},{"count":99}] gives counts 1 and
            // 99.
            if (json.has("send_num")) {
                JSONArray arr = json.optJSONArray("send_num");
                gift.sendNums = new ArrayList<>();
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    // A non-object entry throws JSONException here; the catch keeps the entries
                    // already added and skips luckyUrl, which stays null.
                    JSONObject countObj = arr.getJSONObject(i);
                    gift.sendNums.add(new GiftCount(countObj.optInt("count")));
                }
            }
            gift.luckyUrl = json.optString("luckyUrl");
        } catch (JSONException e) {
            // The partly filled gift is still returned after a parse error.
            e.printStackTrace();
        }
        return gift;
    }

    @Override
    public String toString() {
        // Builds a one-line debug description; timeStamp is printed, though parse never fills it.
        StringBuilder sb = CommonStrings.newBuilder("GiftName: ");
        sb.append(name).append(" GiftId: ").append(id).append(" gold: ").append(gold);
        sb.append(" mUrl: ").append(imgUrl).append(" giftImage: ").append(giftImage);
        sb.append(" downloaduri: ").append(resourceUrl).append(" animationType: ").append(animationType);
        sb.append(" levelRequired: ").append(levelRequired).append(" timeStamp: ").append(timeStamp);
        sb.append(" lockType: ").append(lockType).append(" sceneType: ").append(sceneType);
        sb.append(" sourceType: ").append(sourceType).append(" expAdd: ").append(expAdd);
        sb.append(" diamondAdd: ").append(diamondAdd).append(" isRain: ").append(isRain);
        sb.append(" originPrice: ").append(originPrice);
        return sb.toString();
    }

    @Override
    public String getTag() {
        return this.id;
    }

    @Override
    public void setEnabled(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public void setSendCount(GiftCount count) {
        this.count = count;
    }
}
