/*
 * Holds the arguments of one fetchAreaGiftList call, so the response handler can update the right
 * cache entry and, on failure, repeat the call with retryCount plus one. onResult does no work
 * itself; it queues a GiftQueryResultTask on the background executor.
 */
package app.gift.request;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

public class GiftQueryCallback implements ResultCallback {

    public final GiftListManager manager;
    /**
     * Normalized area used as the giftMap key. area keeps the raw value for logging and for
     * passing back into fetchAreaGiftList on retry.
     */
    public final String areaKey;
    public final GiftListManager.GiftListListener listener;
    public final String vid;
    public final String area;
    public final int retryCount;
    public final String receiveUid;
    public final boolean callbackOnNewDataOnly;

    public GiftQueryCallback(GiftListManager manager,
                      String areaKey,
                      GiftListManager.GiftListListener listener,
                      String vid,
                      String area,
                      int retryCount,
                      String receiveUid
            , boolean callbackOnNewDataOnly) {
        this.manager = manager;
        this.areaKey = areaKey;
        this.listener = listener;
        this.vid = vid;
        this.area = area;
        this.retryCount = retryCount;
        this.receiveUid = receiveUid;
        this.callbackOnNewDataOnly = callbackOnNewDataOnly;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        BackgroundExecutor.execute(new GiftQueryResultTask(this, resultCode, result));
    }
}
