/*
 * Fetches the bag gift list for a user and video and turns the JSON reply into a list of GiftData.
 * The uid and vid values travel through getParams while getBaseUrlPath returns null, the reverse
 * of SendGiftRequest and CompoundRequest. setVisitorPwd walks the "data" array, keeps only certain
 * item types, and picks one of the parse helpers per type to fill each entry's detail and gift. On
 * success it returns 1 and stores a BagGiftList in responseBody; on any failure it returns 2 and
 * keeps no partial list.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.gift.model.BagItemInfo;
import app.gift.model.Gift;
import app.gift.model.GiftCount;
import app.gift.model.GiftData;
import app.guard.info.GuardInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BagGiftListRequest extends BaseSessionMsg {

    public String userId;
    public String videoId;

    /**
     * A null callback is replaced with a NoopCallback bound to this request, so callback3 is set
     * after construction either way.
     */
    public BagGiftListRequest(String userId, String videoId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
        this.reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/giftV2/bagGiftList");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map map = new HashMap();
        map.put("uid", this.userId);
        map.put("vid", this.videoId);
        return map;
    }

    /**
     * Returns 1 and sets responseBody only after the whole array is parsed. An empty dataStr, a
     * missing or non-array "data" (getJSONArray throws and the catch returns 2), or any exception
     * in the loop returns 2. An empty array still succeeds with an empty list.
     */
    @Override
    public int setVisitorPwd(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return 2;
        } else {

            List<GiftData> gifts = null;
            BagGiftList bgl = null;

            try {
                JSONObject jobj = new JSONObject(dataStr);
                JSONArray arr = jobj.getJSONArray("data");
                if (arr == null) {
                    return 2;
                }

                bgl = new BagGiftList();
                gifts = new ArrayList();


                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    GiftData giftData = new GiftData();
                    // cnt is stored in index and min_expr in timestamp; a missing min_expr gives
                    // -1, other missing ints give 0, and a missing item_id gives an empty name.
                    giftData.index = item.optInt("cnt");
                    giftData.timestamp = item.optInt("min_expr", -1);
                    giftData.name = item.optString("item_id");
                    giftData.type = item.optInt("type");
                    item.optLong("created_at");

                    int xType = giftData.type ;
                    // Only types 0, 2, 13, 18, 22, 24 and 25 are kept, and items of any other type
                    // never reach the list; for example an array with types 2, 7 and 18 yields two
                    // entries.
                    if (xType == 2 ||
                            xType == 0 ||
                            xType == 13 ||
                            xType == 24 ||
                            xType == 25 ||
                            xType == 18||
                            xType == 22  ) {
                        BagItemInfo bagItemInfo = null;

                        // The quarterly check runs before the type-18 test, so any type it accepts
                        // always takes this branch. These entries get a detail but no gift, and
                        // the detail's finanType is overwritten with the item type.
                        boolean isGuarWx = GuardInfo.isQuarterlyType(giftData.type);
                        if (isGuarWx) {
                            bagItemInfo = this.parseBagGift(item.optJSONObject("item_info"));
                            if (null != bagItemInfo) {
                                bagItemInfo.finanType = giftData.type;
                                try {
                                    // item_id is read as the effect here: "105" gives effect 105,
                                    // while a non-numeric id throws, is logged, and leaves the
                                    // effect parsed from item_info in place.
                                    int effect = Integer.parseInt(giftData.name);
                                    bagItemInfo.effect = effect;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (xType == 18 ) {
                            // Piece items read the same item_info object twice: once for the limit
                            // and piece image in the detail, and once for a Gift built from
                            // gift_id and gift_name.
                            bagItemInfo = this.parsePieceInfo(item.optJSONObject("item_info"));
                            giftData.gift = this.parsePieceGift(item.optJSONObject("item_info"));
                        } else {
                            bagItemInfo = this.parseItemInfo(item.optJSONObject("item_info"));
                            giftData.gift = this.parseGiftInfo(item.optJSONObject("item_info"));
                        }

                        // A type-22 item without item_info has a null gift and so is left
                        // unflagged.
                        if (xType == 22 && null != giftData.gift) {
                            giftData.gift.flag = true;
                        }

                        // detail is null when item_info is absent, and the entry is still added.
                        giftData.detail = bagItemInfo;
                        gifts.add(giftData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }

            if (null != gifts) {
                bgl.gifts = gifts;
                this.responseBody = bgl;
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Copies item_info fields into a new Gift, with finanType defaulting to 101 and lockType read
     * from "vip". It returns null only for a null argument. An exception inside, such as a
     * send_num element that is not an object, is swallowed, and the gift comes back with the
     * send_num counts read up to that point.
     */
    public final Gift parseGiftInfo(JSONObject json) {
        Gift gift;
        if (json == null) {
            return null;
        } else {
            gift = new Gift();

            try {
                gift.id = json.optString("id");
                gift.name = json.optString("name");
                gift.gold = json.optInt("gold");
                gift.imgUrl = json.optString("img");
                gift.finanType = json.optInt("finanType", 101);
                gift.sceneType = json.optInt("sceneType");
                gift.sourceType = json.optInt("sourceType");
                gift.giftImage = json.optString("giftImage");
                gift.animationType = json.optInt("effect");
                gift.levelRequired = json.optInt("levelRequired");
                gift.resourceUrl = json.optString("sticker");
                gift.lockType = json.optInt("vip", 0);
                gift.sceneType = json.optInt("sceneType");
                gift.sourceType = json.optInt("sourceType");
                gift.previewUrl = json.optString("previewUrl");
                gift.clickStyle = json.optInt("clickStyle");
                gift.tipContent = json.optString("tipContent");
                gift.expAdd = json.optDouble("expAdd");
                // Any nonzero rain value counts as true.
                gift.isRain = (json.optInt("rain") != 0);

                // Each send_num element's count becomes a GiftCount in server order; without a
                // send_num key, sendNums is not assigned here.
                if (json.has("send_num")) {
                    JSONArray arr = json.optJSONArray("send_num");
                    gift.sendNums = new ArrayList();

                    for (int i = 0; i < arr.length(); ++i) {
                        JSONObject e = arr.getJSONObject(i);
                        int count = e.optInt("count");
                        GiftCount gitfCount = new GiftCount(count);
                        gift.sendNums.add(gitfCount);
                    }
                }
            } catch (Exception e) {
            }

            return gift;
        }
    }

    /**
     * gift_id, gift_name and gift_img describe the whole gift, piece_img becomes imgUrl, and limit
     * is stored in bonus; the opt reads do not throw, so this method has no try block.
     */
    public final Gift parsePieceGift(JSONObject json) {
        Gift gift;
        if (json == null) {
            return null;
        } else {
            gift = new Gift();
            gift.id = json.optString("gift_id");
            gift.name = json.optString("gift_name");
            gift.imgUrl = json.optString("piece_img");
            gift.giftImage = json.optString("gift_img");
            gift.finanType = json.optInt("finanType", 101);
            gift.sceneType = json.optInt("sceneType");
            gift.sourceType = json.optInt("sourceType");
            gift.bonus = json.optInt("limit");
            gift.previewUrl = json.optString("previewUrl");
            gift.clickStyle = json.optInt("clickStyle");
            gift.tipContent = json.optString("tipContent");
            gift.expAdd = json.optDouble("expAdd");
            return gift;
        }
    }

    /**
     * Builds the detail for quarterly items from name, img, effect and finanType. finanType here
     * defaults to 0, but the caller replaces it with the item type whenever the result is
     * non-null.
     */
    public final BagItemInfo parseBagGift(JSONObject json) {
        if (null == json) {
            return null;
        } else {
            BagItemInfo bagItemInfo = new BagItemInfo();
            json.optString("id");
            bagItemInfo.finanType = json.optInt("finanType");
            bagItemInfo.imgUrl = json.optString("img");
            bagItemInfo.name = json.optString("name");
            bagItemInfo.effect = json.optInt("effect");
            json.optInt("chosen");
            return bagItemInfo;
        }
    }

    /**
     * Only name, img, effect, finanType (default 101), previewUrl and clickStyle end up in the
     * returned detail.
     */
    public final BagItemInfo parseItemInfo(JSONObject json) {
        if (null == json) {
            return null;
        } else {
            BagItemInfo bagItemInfo = new BagItemInfo();

            json.optString("id");
            bagItemInfo.name = json.optString("name");
            json.optInt("gold");
            bagItemInfo.imgUrl = json.optString("img");
            json.optString("giftImage");
            bagItemInfo.effect = json.optInt("effect");
            json.optInt("levelRequired");
            json.optString("sticker");
            json.optInt("vip", 0);
            bagItemInfo.finanType = json.optInt("finanType", 101);
            json.optInt("tab");
            bagItemInfo.previewUrl = json.optString("previewUrl");
            bagItemInfo.clickStyle = json.optInt("clickStyle");
            json.optString("tipContent");
            json.optInt("expAdd");
            json.optInt("rain");
            return bagItemInfo;
        }
    }

    /**
     * A piece item's detail keeps gift_name, piece_img, finanType (default 101) and limit.
     */
    public final BagItemInfo parsePieceInfo(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            BagItemInfo bagItemInfo = new BagItemInfo();
            json.optInt("gift_id");
            bagItemInfo.giftName = json.optString("gift_name");
            bagItemInfo.pieceImg = json.optString("piece_img");
            json.optString("gift_img");
            bagItemInfo.finanType = json.optInt("finanType", 101);
            bagItemInfo.limit = json.optInt("limit");
            return bagItemInfo;
        }
    }


    /**
     * Holder placed in responseBody on success; gifts holds the kept items in array order.
     */
    public static class BagGiftList {

        public List<GiftData> gifts;
    }
}
