/*
 * Applies a gift-list response to the cache on its handler thread. Success stores the list under
 * the request's key, while failure drops the key so a later load retries.
 */
package app.letter.chat.listener;

import app.gift.request.GiftListRequest;

import java.util.LinkedHashMap;

public class ResultRunnable implements Runnable {
    public final RequestCallback requestCallback;
    public final int code;
    public final Object data;

    public ResultRunnable(RequestCallback requestCallback, int code, Object data) {
        this.requestCallback = requestCallback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (code != 1) {
            // Removing the placeholder lets the next loadGroups for this key send a new request;
            // the callback gets null.
            requestCallback.owner.groupsByKey.remove(requestCallback.key);
            requestCallback.owner.pendingRequests = 0;
            if (requestCallback.callback != null) {
                requestCallback.callback.onGroupsLoaded(null);
            }
            return;
        }

        final GiftListRequest.GiftListResponse rsp = (GiftListRequest.GiftListResponse) data;
        requestCallback.owner.groups = rsp.giftList;
        // currentKey takes the raw uid, which may be null, while the map uses the normalized key.
        requestCallback.owner.currentKey = requestCallback.receiveUid;
        if (requestCallback.owner.groupsByKey == null) {
            requestCallback.owner.groupsByKey = new LinkedHashMap();
        }
        requestCallback.owner.groupsByKey.put(requestCallback.key, requestCallback.owner.groups);
        if (requestCallback.callback != null) {
            requestCallback.callback.onGroupsLoaded(requestCallback.owner.groupsByKey);
        }
        requestCallback.owner.pendingRequests = 0;
    }
}
