package app.chat.listener;

import app.gift.model.GiftListItem;

/**
 * 类型标记接口
 */
public interface ChatTypedMarker<T extends GiftListItem> {

}
