/*
 * Shows a follow notification popup over the top activity in response to main-thread messages,
 * then closes it five seconds later. A show message first closes any visible popup. The new popup
 * is then skipped if the manager is disabled, there is no valid top activity, a
 * LiveVideoPlayerActivity is open, or an UpLiveActivity is open without its live-end view showing.
 * A release message dismisses the popup, clears pending messages, and resets the singleton so the
 * next getInstance call builds a new manager.
 */
package app.homepage.follow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.follow.popup.FollowPopupView;
import app.context.AppState;
import app.config.ChatWindowHost;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;

import java.util.ArrayList;

public class FollowPopupManager {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * manager.
     */
    public static volatile FollowPopupManager instance;
    public static final int MSG_TYPE_SHOW = 1;
    public static final int MSG_TYPE_RELEASE = 2;
    public static final int MSG_TYPE_DISMISS = 3;

    public Handler handler;


    /**
     * The unlocked check avoids synchronizing once the manager exists, and the locked check stops
     * two threads from both creating one.
     */
    public static FollowPopupManager getInstance() {
        if (instance == null) {
            synchronized (FollowPopupManager.class) {
                if (instance == null) {
                    instance = new FollowPopupManager();
                }
            }
        }
        return instance;
    }

    public FollowPopupView popup;
    /**
     * When false, show messages still close a visible popup but do not open a new one.
     */
    public boolean enabled = true;
    public FollowPopupManager() {
        new ArrayList<>();
        // Bound to the main looper, so all popup work runs on the UI thread, whichever thread
        // sends the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TYPE_SHOW:
                        // The show message's obj must be a UserFirstFollowMsgContent, since it is
                        // cast without a check.
                        UserFirstFollowMsgContent usercontent = (UserFirstFollowMsgContent) msg.obj;
                        boolean anotherShow = popup != null && popup.popupWindow != null && popup.popupWindow.isShowing();
                        if (anotherShow) {
                            dismissPopup(FollowPopupManager.this);
                        }
                        if (!enabled) {
                            return;
                        }
                        Activity activity = ((ChatWindowHost) AppState.config).getTopActivity();
                        if (null == activity) {
                            return;
                        }

                        ArrayList<Activity> activities = ((ChatWindowHost) AppState.config).
                                getActivitiesByName(LiveVideoPlayerActivity.class.getSimpleName());
                        // Any open player activity blocks the popup.
                        if (activities.size() > 0) {
                            return;
                        }
                        ArrayList<Activity> upLiveActs = ((ChatWindowHost) AppState.config).getActivitiesByName(UpLiveActivity.class.getSimpleName());
                        // Only the first UpLiveActivity found is checked, and the popup may appear
                        // only while its live-end view is showing.
                        if (upLiveActs.size() > 0) {
                            UpLiveActivity upLiveActivity = (UpLiveActivity) upLiveActs.get(0);
                            if (!upLiveActivity.isLiveEndShowing()) {
                                return;
                            }
                        }

                        // The top activity may be finishing, destroyed or detached, so it is
                        // validated before showing.
                        if (isActivityValid(activity)) {
                            View root = activity.findViewById(android.R.id.content);
                            showPopup(activity, usercontent.getUrl(),
                                    usercontent.getName(), usercontent.getUid(), usercontent.getShowStoryRing(), root);
                            // The dismiss timer restarts only after a successful show, so each
                            // popup gets a full 5000 ms even when shows arrive back to back.
                            removeMessages(MSG_TYPE_DISMISS);
                            sendEmptyMessageDelayed(MSG_TYPE_DISMISS, 5000);
                        }
                        break;
                    case MSG_TYPE_RELEASE:
                        if (popup != null) {
                            popup.dismiss();
                            popup = null;
                        }
                        // Removes every pending show and dismiss message. Clearing instance makes
                        // the next getInstance call create a new manager.
                        handler.removeCallbacksAndMessages(null);
                        instance = null;
                        break;
                    case MSG_TYPE_DISMISS:
                        dismissPopup(FollowPopupManager.this);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Static and takes the manager so the handler can call it with FollowPopupManager.this.
     * Nulling popup makes a repeated dismiss do nothing.
     */
    public static void dismissPopup(FollowPopupManager manager) {
        if (manager.popup != null) {
            manager.popup.dismiss();
            manager.popup = null;
        }
    }

    /**
     * An activity counts as valid when it is not finishing or destroyed, has a window, and has a
     * content view attached to that window.
     */
    public final boolean isActivityValid(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (activity.getWindow() == null) {
            return false;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return false;
        } else {
            if (!root.isAttachedToWindow()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the popup field without dismissing an earlier popup; the show path closes a visible
     * one first.
     */
    public void showPopup(Activity activity, String userHeadUrl, String userName, String uid, int showStoryRing, View root) {
        popup = new FollowPopupView(activity, userHeadUrl, userName, uid, showStoryRing);
        popup.showAt(root);
    }

}
