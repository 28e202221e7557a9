/*
 * Joins a matching pool for one game, then counts down once per second on the handler, with the
 * length taken from the pool reply, and reports ticks and state changes to a MatchCallback.
 * startMatching sends the add-pool request, and its reply is posted to the handler. There
 * AddPoolResultRunnable either sets remainingSeconds and starts countdownTask or reports state 3.
 * Bus messages arriving in onEventMainThread can end the countdown with a success or be answered
 * with a ready request. cancel removes the pending tick, sets stopped and asks the server to drop
 * the game from the pool.
 */
package app.game.match.control;

import android.os.Handler;

import app.net.callback.ResultCallback;
import app.game.match.hub.AddPoolRequest;
import app.game.match.hub.DelPoolRequest;
import app.game.match.hub.SetReadyRequest;

import com.app.common.http.HttpManager;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;

public class MatchCountdownController extends MatchSubscriber {
    
    public final GameBean gameBean;
    public final MatchCallback callback;
    /**
     * Seeded from the pool reply's timeout and then read and decremented only by countdownTask.
     */
    public int remainingSeconds;
    /**
     * Set by cancel and by a match-success message. AddPoolResultRunnable checks it, so a pool
     * reply that arrives afterwards does not start a countdown.
     */
    public boolean stopped = false;
    
    /**
     * A single shared instance that reposts itself, so one removeCallbacks(countdownTask) call
     * drops whichever tick is pending.
     */
    public Runnable countdownTask = new CountdownRunnable();
    
    public MatchCountdownController(MatchCallback callback, GameBean gameBean, Handler handler) {
        super(handler);
        this.gameBean = gameBean;
        this.callback = callback;
    }
    
    /**
     * Removes the tick before setting stopped, so no further onCountdown call follows; a pool
     * reply still in flight is then ignored because of stopped.
     */
    public void cancel() {
        handler.removeCallbacks(countdownTask);
        stopped = true;
        
        // The server's answer to the removal is ignored, so cancel reports nothing back to the
        // callback.
        DelPoolRequest request = new DelPoolRequest(
                false,
                gameBean.gameId,
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                    }
                }
        );
        HttpManager.getInstance().send(request);
    }
    
    public boolean isStopped() {
        return stopped;
    }
    
    /**
     * State 1 is reported even when gameBean is null; in that case no request is sent, no
     * countdown starts and no further state follows.
     */
    public void startMatching() {
        long currentTime = System.currentTimeMillis();
        callback.onStateChanged(1);
        
        if (gameBean == null) {
            return;
        }
        
        AddPoolRequest request = new AddPoolRequest(
                false,
                gameBean.gameId,
                currentTime,
                new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object data) {
                        // The result is handed to the handler so that stopped, remainingSeconds
                        // and countdownTask are read and changed on the handler's thread.
                        handler.post(new AddPoolResultRunnable(code, data));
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
        
        // Type 10002 ends any running countdown before reporting state 2 and the success bean. The
        // cast requires the message bean to be a MatchSuccessBean; any other bean type throws
        // ClassCastException.
        if (message.getType() == 10002) {
            handler.removeCallbacks(countdownTask);
            stopped = true;
            callback.onStateChanged(2);
            callback.onMatchSuccess((GameMatchConstants.MatchSuccessBean) message.getMessageBean());
        } 
        else if (message.getType() == 10001) {
            GameMatchConstants.MatchBean matchBean = (GameMatchConstants.MatchBean) message.getMessageBean();
            SetReadyRequest request = new SetReadyRequest(
                    false,
                    matchBean.playId,
                    new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data) {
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
    }
    
    // Callback interface
    public interface MatchCallback {
        void onCountdown(int remainingSeconds);
        void onStateChanged(int state);
        void onMatchSuccess(GameMatchConstants.MatchSuccessBean data);
    }
    
    // Inner runnable classes
    private class CountdownRunnable implements Runnable {
        public CountdownRunnable() {}
        
        @Override
        public void run() {
            // Each tick reports the value before decrementing it. With a timeout of 3, onCountdown
            // receives 3, 2, 1 and 0 one second apart, and state 3 follows right after the 0 tick.
            // A timeout of 0 gives a single 0 tick, then state 3.
            callback.onCountdown(remainingSeconds);
            remainingSeconds--;
            
            if (remainingSeconds >= 0) {
                handler.postDelayed(this, 1000L);
            } else {
                callback.onStateChanged(3);
            }
        }
    }
    
    private class AddPoolResultRunnable implements Runnable {
        private final int code;
        private final Object data;
        
        public AddPoolResultRunnable(int code, Object data) {
            this.code = code;
            this.data = data;
        }
        
        @Override
        public void run() {
            // A reply arriving after cancel or a match success is dropped, so neither a countdown
            // nor state 3 is produced.
            if (stopped) {
                return;
            }
            // Any other code, or data that is null or not a PoolInfo, reports state 3 without
            // starting a countdown.
            if (code == 1 && data instanceof AddPoolRequest.PoolInfo) {
                AddPoolRequest.PoolInfo poolInfo = (AddPoolRequest.PoolInfo) data;
                remainingSeconds = poolInfo.timeout;
                // Posted rather than run directly, so the first tick also runs through the handler
                // and can be removed by cancel.
                handler.post(countdownTask);
            } else {
                callback.onStateChanged(3);
            }
        }
    }
}
