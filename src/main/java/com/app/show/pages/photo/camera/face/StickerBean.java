/*
 * Holds one sticker's metadata and builds it from a JSON object. parse copies fields by key and
 * rejects entries without an id. equals and hashCode both depend only on id, so beans with the
 * same id collapse to one entry in hash-based sets and maps.
 */
package com.app.show.pages.photo.camera.face;

import android.text.TextUtils;

import app.sticker.StickerMarker;
import app.sticker.manager.StickerManager;

import java.io.Serializable;

import org.json.JSONObject;

public class StickerBean implements Serializable, StickerMarker, Comparable {
    public String id;
    public String name;
    public String type;
    public String url;
    public String type1;
    public String usetype;
    public int needPreload = 0;
    public static final int NEED_PRELOAD = 1;
    public int loop = 0;

    public static StickerBean parse(JSONObject item) {
        // Returns null when item is null or its id is absent or empty, so callers must null-check
        // the result.
        if (item != null && !TextUtils.isEmpty(item.optString("id"))) {
            StickerBean info = new StickerBean();
            info.id = item.optString("id");
            info.name = item.optString("name");
            info.url = item.optString("url");
            info.type1 = item.optString("type1");
            // The type field is filled from the JSON key type2, while type1 keeps its own key.
            info.type = item.optString("type2");
            info.usetype = item.optString("usetype");
            // Defaults to 0 when the key is absent; a value equal to NEED_PRELOAD marks the
            // sticker for preloading.
            info.needPreload = item.optInt("needPreload", 0);
            return info;
        }
        return null;
    }

    @Override
    @SuppressWarnings("PMD.SimplifyBooleanReturns")
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof StickerBean)) {
            return false;
        } else {
            return TextUtils.equals(id, ((StickerBean) obj).id);
        }
    }

    @Override
    public int hashCode() {
        // Null and empty ids both hash to 0, so beans that equals treats as equal always share a
        // hash.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    public boolean isStickerGift() {
        // Both conditions must hold: type1 must equal the fixed code and type must equal the gift
        // type held by StickerManager.
        return TextUtils.equals(type1, "10002") && TextUtils.equals(type, StickerManager.stickerGiftType);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("id= ").append(id).append(" name= ").append(name).append(" type= ").append(type).append(" " + "url= ").append(url);

        return stringBuilder.toString();
    }

    @Override
    public int compareTo(Object o) {
        return 1;
    }
}
