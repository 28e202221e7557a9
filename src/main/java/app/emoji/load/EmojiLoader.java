/*
 * Holds process-wide emoji and sticker tables. A static initializer reads two parallel resource
 * arrays, names and drawable ids, and fills emojiNames, resIds and resIdByName in the same index
 * order. loadStickers serves the cached sticker list when it is non-empty. Otherwise it sends an
 * EmojiListRequest, replaces the cache on success, rebuilds stickerByName under lower-cased names,
 * and posts the list to the callback's fragment. Any non-null callback must be a
 * StickerListCallback, because both paths cast it.
 */
package app.emoji.load;

import android.content.res.Resources;
import android.content.res.TypedArray;

import app.context.AppState;
import app.emoji.listener.StickerListCallback;
import app.emoji.model2.EmojiCallback;
import app.emoji.model2.EmojiItem;
import app.emoji.model2.EmojiListRequest;

import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.letter.emoji.ui.EmojiPanelInnerStickerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiLoader {

    // EMOJI
    public static String[] emojiNames;
    public static int[] resIds;

    public static ArrayList<EmojiItem> stickers = new ArrayList<>();

    public static HashMap<String, Integer> resIdByName = new HashMap<>();
    public static HashMap<String, EmojiItem> stickerByName = new HashMap<>();

    static {
        Resources res = AppState.getAppContext().getResources();
        String[] emojiArray = res.getStringArray(R.array.emoji_name_list);
        TypedArray iconArray = res.obtainTypedArray(R.array.emoji_res_list);
        // If the two arrays differ in length, the throw fails class initialization, so the first
        // use of EmojiLoader raises an error. The TypedArray is recycled before the throw so it is
        // still released.
        if (emojiArray.length != iconArray.length()) {
            iconArray.recycle();
            throw new IndexOutOfBoundsException("Code and resource are not match in Emoji xml.");
        }
        emojiNames = emojiArray;
        resIds = new int[emojiArray.length];
        for (int i = 0; i < emojiArray.length; i++) {
            // An entry that is not a resource reference is stored as -1 in both tables.
            int icon = iconArray.getResourceId(i, -1);

            resIdByName.put(emojiArray[i], icon);
            resIds[i] = icon;
        }
        iconArray.recycle();
    }

    public static void loadStickers(final EmojiCallback callback) {
        // On a cache hit no request is sent, but display is still posted to the fragment's post
        // target, as on the network path.
        if (stickers.size() > 0) {
            if (callback != null) {
                // The runnable captures the list as it stands now, so a later replacement of
                // stickers does not change what is shown.
                final ArrayList<EmojiItem> temp = stickers;
                EmojiPanelInnerStickerFragment.getPostTarget(((StickerListCallback) callback).fragment).post(new Runnable() {
                    public void run() {
                        ((StickerListCallback) callback).showStickers(temp);
                    }
                });
            }
            return;
        }
        EmojiListRequest request = new EmojiListRequest((code, data) -> {
            // 1 is the success code from EmojiListRequest.parseResponse. Any other result leaves
            // the caches alone and calls no callback.
            if (code == 1 && data instanceof EmojiListRequest.EmojiListResponse) {
                // The cache is replaced even by an empty list, and in that case stickerByName
                // keeps its old entries. A later call then sees size 0 and sends the request
                // again.
                stickers = ((EmojiListRequest.EmojiListResponse) data).emojis;
                if (stickers != null && stickers.size() != 0) {
                    stickerByName.clear();
                    for (EmojiItem emoji : stickers) {
                        stickerByName.put(emoji.name.toLowerCase(), emoji);
                    }
                }
                if (callback != null) {
                    final ArrayList<EmojiItem> temp = stickers;
                    EmojiPanelInnerStickerFragment.getPostTarget(((StickerListCallback) callback).fragment).post(new Runnable() {
                        public void run() {
                            ((StickerListCallback) callback).showStickers(temp);
                        }
                    });
                }
            }
        });

        HttpManager.getInstance().send(request);

    }


}
