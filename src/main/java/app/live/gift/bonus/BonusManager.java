/*
 * Lazily created singleton that builds red-packet send and user-list requests and hands them to
 * HttpManager, with replies going to the caller's callback.
 */
package app.live.gift.bonus;

import app.gift.request.GiftListManager;
import app.live.request3.RedPacketSendRequest;
import app.live.request3.RedPacketUserListRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

public class BonusManager {

    public static BonusManager instance;

    /**
     * Creation runs under a lock on a string literal with the null check inside it, so concurrent
     * first calls still make one instance.
     */
    public static BonusManager getInstance() {
        synchronized ("BonusManager") {
            if(instance == null) {
                instance = new BonusManager();
            }
        }
        return instance;
    }

    public void sendNameQuery(String liveShowId, String giftId, ResultCallback callback){
        RedPacketSendRequest request = new RedPacketSendRequest(liveShowId, giftId, callback);
        HttpManager.getInstance().send(request);
    }

    public void sendCountQuery(String packetid, int limit, ResultCallback callback) {
        RedPacketUserListRequest request = new RedPacketUserListRequest(packetid, limit, callback);
        HttpManager.getInstance().send(request);
    }

    public Integer getBonusCount(){
        return GiftListManager.getInstance().starGiftId;
    }
}
