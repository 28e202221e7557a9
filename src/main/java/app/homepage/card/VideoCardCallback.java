/*
 * Callbacks a card uses to report events and item updates to its host.
 */
package app.homepage.card;

import app.homepage.data.HomeDataItem;

/**
 * 卡片事件
 */
public interface VideoCardCallback {
    /**
     * 通知外部卡片事件
     */
    void onCardEvent(byte code, Object data, int position);

    void onCardItemUpdate(int index, HomeDataItem item);
}
