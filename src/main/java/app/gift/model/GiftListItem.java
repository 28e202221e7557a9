package app.gift.model;

/**
 * An entry of a gift list (grid pages, the bonus gift picker); the lists hold gifts.
 */
public interface GiftListItem {
}
