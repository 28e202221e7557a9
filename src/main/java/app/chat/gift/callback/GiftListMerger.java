/*
 * Runnable that merges a gift list into the fragment's tabs. A null or empty input list, or no
 * tabs at all, leaves everything unchanged.
 */
package app.chat.gift.callback;

import app.gift.model.Gift;
import app.gift.model.GiftTab;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 把礼物列表合并到指定位置的礼物页中，已有的礼物不重复加入。
 */
public class GiftListMerger implements Runnable {
    public final ChatGiftFragmentV2 fragment;
    public final List list;
    public final int tabId;
    public final int offset;

    public GiftListMerger(ChatGiftFragmentV2 fragment, List list, int tabId, int offset) {
        this.fragment = fragment;
        this.list = list;
        this.tabId = tabId;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (list == null || list.isEmpty()) return;
        if (fragment.giftTabs == null || fragment.giftTabs.isEmpty()) return;
        for (GiftTab giftTab : fragment.giftTabs) {
            // tabId is compared with each tab's position, and every matching tab is merged, not
            // only the first.
            if (giftTab == null || giftTab.position != tabId) continue;
            if (giftTab.gifts == null) {
                // A tab with no list gets a fresh list holding all input gifts, duplicates
                // included, and offset is ignored.
                giftTab.gifts = new ArrayList();
                giftTab.gifts.addAll(list);
            } else {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Gift gift = (Gift) list.get(i);
                    // Duplicate detection relies on Gift equality through contains.
                    if (!giftTab.gifts.contains(gift)) {
                        // Each new gift is placed at offset + i, clamped to the list size, and
                        // skipped duplicates still advance i. Example: tab [x, y, z], offset 2,
                        // input [A, B]. A goes to 2, giving [x, y, A, z], then B goes to 3, giving
                        // [x, y, A, B, z].
                        giftTab.gifts.add(Math.min(giftTab.gifts.size(), offset + i), gift);
                    }
                }
            }
        }
    }
}
