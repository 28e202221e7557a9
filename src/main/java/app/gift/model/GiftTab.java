/*
 * A tab of the gift panel with its id, title, position, style, banner and list of gifts. Equality
 * depends only on tabKey. clone copies a tab, rebuilds config from the tab's own fields and, for
 * special styles, makes sure the list starts with two placeholder gifts.
 */
package app.gift.model;

import android.text.TextUtils;

import app.gift.request.GiftSelectionObservable.SelectableGift;
import app.live.game.GiftEntry;

import java.util.ArrayList;
import java.util.List;

public class GiftTab {
    public int tabId;
    public String title;
    public int position;
    public int styleType;
    public String sceneKey;
    public String bannerUrl;
    public List<Gift> gifts;
    /**
     * False on creation, and clone does not copy it, so clones start unloaded.
     */
    public boolean loaded;
    public GiftEntry config;
    public String tabKey;
    /**
     * Not copied by clone, so a clone's holder is null.
     */
    public SelectableGift holder;
    public boolean hasMore;
    public String subtitle;

    public GiftTab() {
        this.loaded = false;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof already rejects null; two tabs whose tabKey is null compare equal through
        // TextUtils.equals.
        if (obj == null || !(obj instanceof GiftTab)) {
            return false;
        }
        GiftTab that = (GiftTab) obj;
        return TextUtils.equals(this.tabKey, that.tabKey);
    }

    @Override
    public GiftTab clone() {
        GiftTab tab = new GiftTab();
        tab.tabId = this.tabId;
        tab.position = this.position;
        tab.title = this.title;
        tab.hasMore = this.hasMore;
        tab.styleType = this.styleType;
        tab.sceneKey = this.sceneKey;
        tab.bannerUrl = this.bannerUrl;
        tab.subtitle = this.subtitle;

        // config is built new from the tab's fields rather than copied from this.config: sceneKey
        // goes to iconUrl, styleType to type, bannerUrl to giftId and subtitle to description.
        tab.config = new GiftEntry();
        tab.config.iconUrl = this.sceneKey;
        tab.config.type = this.styleType;
        tab.config.giftId = this.bannerUrl;
        tab.config.description = this.subtitle;

        // The list is new but the Gift objects are shared with the original; this.gifts must be
        // non-null, since addAll(null) throws NullPointerException.
        tab.gifts = new ArrayList<>();
        tab.gifts.addAll(this.gifts);
        tab.tabKey = this.tabKey;
        // special styles begin with two placeholder gifts
        if (GiftEntry.isSpecialType(this.styleType)) {
            if (tab.gifts.size() > 1) {
                Gift firstGift = tab.gifts.get(0);
                Gift secondGift = tab.gifts.get(1);
                // Two are added only when neither of the first two is a placeholder, e.g. [A, B,
                // C] becomes [P, P, A, B, C], and cloning that result again adds none.
                if (!firstGift.placeholder && !secondGift.placeholder) {
                    Gift gift1 = new Gift();
                    gift1.placeholder = true;
                    Gift gift2 = new Gift();
                    gift2.placeholder = true;
                    // Inserting gift2 and then gift1 at index 0 leaves gift1 first.
                    tab.gifts.add(0, gift2);
                    tab.gifts.add(0, gift1);
                }
            } else {
                // With zero or one gift the pair is always added: [] gives [P, P] and [A] gives
                // [P, P, A].
                Gift gift1 = new Gift();
                gift1.placeholder = true;
                Gift gift2 = new Gift();
                gift2.placeholder = true;
                tab.gifts.add(0, gift2);
                tab.gifts.add(0, gift1);
            }
        }
        return tab;
    }
}
