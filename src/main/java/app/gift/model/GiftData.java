/*
 * A selectable panel item that wraps an optional Gift together with bag details, index, timestamp
 * and type. It keeps its own selection, state and send-count fields for the SelectableGift
 * methods.
 */
package app.gift.model;

import app.gift.request.GiftSelectionObservable.SelectableGift;

public class GiftData implements SelectableGift {
    public String name;
    public int state;
    public BagItemInfo detail;
    public Gift gift;
    public int index;
    public long timestamp;
    public GiftCount count;
    public int type;
    public boolean selected;
    public boolean locked = false;

    public String getGiftId() {
        // Returns null when no Gift is wrapped.
        return gift == null ? null : gift.id;
    }

    @Override
    public String getTag() {
        // Without a Gift the tag falls back to name, which may itself be null.
        if (gift == null) return name;
        return gift.id;
    }

    @Override
    public void setEnabled(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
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
