/*
 * Process-wide cache of the gift list, loaded once from the server and then served from memory.
 * loadGifts either sends a GiftListRequest or answers at once from gifts. For a request,
 * GiftLoadCallback and GiftLoadRunnable write the result back into gifts on the main thread.
 * parseGifts separately turns a JSON array of exactly three gift objects into Gift instances.
 */
package app.ralrovex.core;

import android.os.Handler;
import android.os.Looper;

import app.gift.model.Gift;

import com.app.common.http.HttpManager;
import com.app.ralrovex.LetterChatGiftFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RalroVexRepository {
    public static RalroVexRepository getInstance() {
        if(instance == null) {
            synchronized(RalroVexRepository.class) {
                // Checked again inside the lock so that two threads passing the first test still
                // create only one instance.
                if(instance == null) {
                    instance = new RalroVexRepository();
                }
            }
        }

        return instance;
    }

    public interface GiftListCallback {
        void onGiftsLoaded(List<Gift> gifts);
    }

    /**
     * While the cache is null, every call sends a new request.
     */
    public void loadGifts(String receiveId, GiftListCallback receiver) {
        boolean needLoad = gifts == null;
        if(needLoad) {
            // Uses an empty video id and scene type 2, the type for which GiftListRequest parses
            // "dataList". The receiver gets its answer later, on the main thread.
            GiftListRequest request = new GiftListRequest("", 2, receiveId, new GiftLoadCallback(this, receiver));
            HttpManager.getInstance().send(request);
        } else if(receiver != null) {
            List<Gift> gifts = this.gifts;
            // On the cached path the receiver is called at once, on the caller's thread.
            receiver.onGiftsLoaded(gifts);
        }

    }

    public static List<Gift> parseGifts(String jsonText) {
        try {
            JSONArray array = new JSONArray(jsonText);
            int length = array.length();
            // Any length other than 3, including an empty array, yields null rather than a shorter
            // list.
            if (length != 3) {
                return null;
            }
            List<Gift> gifts = new ArrayList();
            for(int i = 0; i < array.length(); i++) {
                Gift gift = new Gift();
                JSONObject itemObj = array.optJSONObject(i);
                // Missing keys give the opt defaults: 0 for numbers and an empty string for text.
                gift.gold = itemObj.optInt("gold");
                gift.name = itemObj.optString("name");
                // JSON keys differ from field names: "giftImg" fills giftImage, "img" fills
                // imgUrl, and "sticker" fills resourceUrl.
                gift.giftImage = itemObj.optString("giftImg");
                gift.imgUrl = itemObj.optString("img");
                gift.id = itemObj.optString("id");
                gift.resourceUrl = itemObj.optString("sticker");
                gift.animationType = itemObj.optInt("animationType");
                gifts.add(gift);
            }

            return gifts;
        } catch (JSONException e) {
            // Malformed JSON is logged and gives null, the same result as a wrong length.
            e.printStackTrace();
        }

        return null;
    }

    public static RalroVexRepository instance;
    public Handler handler;
    public List<Gift> gifts;

    public RalroVexRepository() {
        this.gifts = null;
        // GiftLoadCallback uses this main-looper handler to run results on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }
}
