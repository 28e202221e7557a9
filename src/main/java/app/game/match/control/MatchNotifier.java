/*
 * Listens for match bus messages and turns three types into actions. Type 10005 calls
 * onMatchCancelled, type 10006 sends a ready request for the message's playId, and type 10007
 * passes that playId to onSuccess. sendMatchRequest separately sends a once-more request with a
 * game id and extra text and ignores the reply. Registration on the bus happens in the superclass
 * constructor, so unregister is needed to stop delivery.
 */
package app.game.match.control;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.game.match.hub.OnceMoreRequest;
import app.game.match.hub.SetReadyRequest;

import com.app.common.http.HttpManager;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;

public class MatchNotifier extends MatchSubscriber {
    
    public final MatchNotifierCallback callback;
    
    public MatchNotifier(MatchNotifierCallback callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }
    
    /**
     * The reply callback is empty, so the caller learns nothing about success or failure from this
     * call.
     */
    public void sendMatchRequest(String gameId, String extraInfo) {
        OnceMoreRequest request = new OnceMoreRequest(
                false,
                gameId,
                extraInfo,
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                    }
                }
        );
        HttpManager.getInstance().send(request);
    }
    
    @Override
    public void onEventMainThread(GameMatchMessage message) {
        if (message == null) {
            return;
        }
        
        // Any other type, including unknown ones, is ignored without a callback.
        int type = message.getType();
        
        if (type == 10005) {
            callback.onMatchCancelled();
        } 
        else if (type == 10006) {
            // Requires the bean to be a MatchBean; the same cast appears in the 10007 branch.
            GameMatchConstants.MatchBean matchBean = (GameMatchConstants.MatchBean) message.getMessageBean();
            SetReadyRequest request = new SetReadyRequest(
                    false,
                    matchBean.playId,
                    new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data) {
                            // A successful ready reply only builds a string, and nothing is passed
                            // to the callback.
                            if (result == 1 && data instanceof Boolean) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("match confirmed playId = ");
                                builder.append(matchBean.playId);
                                builder.toString();
                            }
                        }
                    }
            );
            HttpManager.getInstance().send(request);
        } 
        else if (type == 10007) {
            GameMatchConstants.MatchBean matchBean = (GameMatchConstants.MatchBean) message.getMessageBean();
            // onSuccess receives the playId from the message bean.
            callback.onSuccess(matchBean.playId);
        }
    }
    
    public interface MatchNotifierCallback {
        void onSuccess(String message);
        void onMatchCancelled();
    }
}
