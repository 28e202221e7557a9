/*
 * Pairs a position with the SelectableGift at that position; both fields can be reassigned.
 */
package app.gift.model;

import app.gift.request.GiftSelectionObservable.SelectableGift;

public class GiftSlot {
    public int position;
    public SelectableGift item;

    public GiftSlot(int pos, SelectableGift entity) {
        this.position = pos;
        this.item = entity;
    }
}
