/*
 * Runs timed guide prompts in a live room through a Handler on the main looper. start sends an
 * intro message through GuideCallback. It then queues message 1 after 30 s for an anchor, or
 * message 3 after 15 s for a viewer, and viewers also get a one-time guide dialog gated by a
 * stored config flag. Message 1 waits another 30 s and starts the message-2 loop, which posts
 * unused tips from tipList in random order every 30 s while the callback allows it. Message 3
 * sends a single prompt if the callback reports active, not paused and not busy.
 */
package app.live.guide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import b.a.a.config.ConfigManager;
import app.context.AppState;
import app.base.util.random.RandomUtil;

import com.app.guide.GlobalGuideDialog;
import com.app.livesdk.R;
import com.torrovex.video.chat.guide.GuideNormalMessage;
import com.torrovex.video.chat.guide.NormalMessage;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class CheezGuideManager {

    /**
     * Holds the resource ids of the five tips; each tip that is shown is removed, so none repeats.
     */
    public List<Integer> tipList = new ArrayList<>();
    /**
     * Counts the tips actually sent; together with tipList, it decides when the message-2 loop
     * stops.
     */
    public int tipsShown = 0;
    private static final int TIPS_SHOW_INTERNAL = 30 * 1000;
    public GuideCallback callback;
    public Activity activity;
    public GlobalGuideDialog guideDialog;

    public CheezGuideManager(Activity activity, boolean isAnchor, String vId, GuideCallback callback) {
        this.activity = activity;
        // Field initialisers, including isAnchor = false further down, run before this body, so
        // the value assigned here is the one that holds.
        this.isAnchor = isAnchor;
        this.callback = callback;
        tipList.add(R.string.cheez_function_0);
        tipList.add(R.string.cheez_function_1);
        tipList.add(R.string.cheez_function_2);
        tipList.add(R.string.cheez_function_3);
        tipList.add(R.string.cheez_function_4);
    }


    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // For an anchor, the first tip attempt therefore comes 60 s after start: 30 s
                    // to message 1 plus 30 s to message 2.
                    sendEmptyMessageDelayed(2, TIPS_SHOW_INTERNAL);
                    return;
                case 2:
                    if (callback != null) {
                        // A tip is sent only while the callback reports fewer than 5 messages and
                        // fewer than 2 tips; otherwise this round is skipped and retried later.
                        if (callback.getMessageCount() < 5 && callback.getTipCount() < 2) {
                            if (!tipList.isEmpty()) {
                                int rnd = RandomUtil.randomInt(0, tipList.size() - 1);
                                String tip = AppState.application.getString(tipList.get(rnd));
                                // Removing by index after reading the string keeps the shown tip
                                // out of later rounds.
                                tipList.remove(rnd);
                                GuideNormalMessage message2 = new GuideNormalMessage(AppState.application.getString(R.string.cheez_tips), tip);
                                callback.sendMessage(message2);
                                tipsShown++;
                            }
                        }
                    }
                    // Reschedules while at most 4 tips have been sent and some remain, so with
                    // five tips the loop ends after the fifth is sent. When the callback is null
                    // or its limits block every round, no tip is used and the check keeps
                    // repeating every 30 s.
                    if (tipsShown <= 4 && !tipList.isEmpty()) {
                        sendEmptyMessageDelayed(2, TIPS_SHOW_INTERNAL);
                    }
                    return;
                case 3:
                    if (callback != null && callback.isActive() && !callback.isPaused() && !callback.isBusy()) {
                        NormalMessage message2 = new NormalMessage(2);
                        callback.sendMessage(message2);
                    }
                    return;
                default:
                    return;
            }
        }
    };
    public boolean isAnchor = false;
    public boolean guideShown;

    private static final int SHOW_DELAY1 = 30 * 1000;
    private static final int SHOW_DELAY2 = 15 * 1000;

    /**
     * Each call sends another intro message and queues another delayed message, so it should be
     * called once per manager.
     */
    public void start() {
        if (callback != null) {
            GuideNormalMessage msg = new GuideNormalMessage(1);
            callback.sendMessage(msg);
        }
        if (isAnchor) {
            handler.sendEmptyMessageDelayed(1, SHOW_DELAY1);
        } else {
            handler.sendEmptyMessageDelayed(3, SHOW_DELAY2);
        }

        // Both branches set guideShown, so later calls skip the stored-flag check. The flag is
        // persisted before the dialog is shown, so a viewer sees the dialog only while the stored
        // value is still false.
        if (!isAnchor && !guideShown) {
            boolean isShown = ConfigManager.getInstance().getBoolean("config_live_guide_show", false);
            if (!isShown) {
                guideShown = true;
                ConfigManager.getInstance().setLiveGuideShow(true);
            } else {
                guideShown = true;
                return;
            }

            guideDialog = new GlobalGuideDialog(activity, 2);
            // The reference is cleared when the dialog is dismissed.
            guideDialog.setOnDismissListener(dialogInterface -> guideDialog = null);
            guideDialog.show();
        }
    }

    public interface GuideCallback {
        boolean isActive();

        boolean isPaused();

        boolean isBusy();

        int getMessageCount();

        int getTipCount();

        void sendMessage(MessageContent msg);
    }
}
