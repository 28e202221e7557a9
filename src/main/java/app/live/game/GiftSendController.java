package app.live.game;

import android.text.TextUtils;

import app.chat.listener.GiftFragmentProvider;
import app.gift.model.GiftTab;

import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends gifts from code through the host's gift panel.
 */
public class GiftSendController {

    public GiftHost listener;
    public List<GiftEntry> items = new ArrayList<GiftEntry>();

    /**
     * Send a gift. Behaviour depends on {@code hasOpenPanel()} on the host.
     */
    public void sendGift(int giftType, String giftTab, String anchorUid) {
        ChatGiftFragmentV2 fragment = getFragment();
        // Without a gift fragment the host shows the gift itself and nothing else happens.
        if (fragment == null) {
            if (listener != null) {
                ((GiftFragmentProvider) listener).base.handleH5Action(giftType, giftTab);
            }
            return;
        }

        // The gift is looked up once, before either branch, so both branches apply the same filter
        // decision.
        boolean finalAllowed = containsItem(giftType, giftTab);

        // With the panel open, the gift is filtered and selected only when it is in a tab;
        // otherwise the room's overlays are closed and the panel is opened even when the gift is
        // not found.
        if (listener != null && ((GiftFragmentProvider) listener).base.hasOpenPanel()) {
            if (finalAllowed) {
                fragment.setBagFilter(giftType, giftTab);
                fragment.selectGift(false, anchorUid);
            }
        } else {
            if (listener != null) {
                ((GiftFragmentProvider) listener).base.canOpenGiftPanel(true);
            }
            if (finalAllowed) {
                fragment.setBagFilter(giftType, giftTab);
            }
            if (listener != null) {
                ((GiftFragmentProvider) listener).base.showGiftPanel();
            }
        }
    }

    /**
     * Try to send a gift; if it is not among the fragment's tabs,
     * the host shows it via {@code handleH5Action()} instead.
     */
    public void trySendGift(int giftType, String giftTab) {
        ChatGiftFragmentV2 fragment = getFragment();
        if (fragment == null) {
            if (listener != null) {
                ((GiftFragmentProvider) listener).base.handleH5Action(giftType, giftTab);
            }
            return;
        }

        // With no listener the send goes ahead; a host that returns false from canOpenGiftPanel
        // stops it here.
        boolean finalAllowed = (listener == null) || ((GiftFragmentProvider) listener).base.canOpenGiftPanel(true);

        if (!finalAllowed) {
            return;
        }

        boolean allowed = containsItem(giftType, giftTab);
        if (allowed) {
            fragment.setBagFilter(giftType, giftTab);
            if (listener != null) {
                // Types 1, 4 and 6 also release the provider before the panel opens.
                if (giftType == 1 || giftType == 4 || giftType == 6) {
                    ((GiftFragmentProvider) listener).release();
                }
                ((GiftFragmentProvider) listener).base.showGiftPanel();
            }
        } else {
            // A gift with no matching tab falls back to the host's handleH5Action.
            if (listener != null) {
                ((GiftFragmentProvider) listener).base.handleH5Action(giftType, giftTab);
            }
        }
    }

    private ChatGiftFragmentV2 getFragment() {
        return (listener == null) ? null : ((GiftFragmentProvider) listener).getGiftFragment();
    }

    /**
     * Search fragment tabs for a tab matching the given gift
     * tab URL and style.
     */
    public final boolean containsItem(int giftType, String giftTab) {
        // Returns false when there is no fragment, the tab list is null or empty, or no tab
        // matches.
        ChatGiftFragmentV2 fragment = getFragment();
        if (fragment == null) {
            return false;
        }
        List<GiftTab> result = fragment.getTabs();
        if (result == null || result.isEmpty()) {
            return false;
        }
        for (GiftTab tab : result) {
            // Both bannerUrl and styleType must match; null tabs are skipped, and TextUtils.equals
            // treats two null URLs as equal.
            if (tab != null
                    && TextUtils.equals(tab.bannerUrl, giftTab)
                    && tab.styleType == giftType) {
                return true;
            }
        }
        return false;
    }

    public interface GiftHost {
    }
}
