/*
 * Holds the state an admin needs to manage one viewer in a live room. That state is the target's
 * user, video and live ids, the muted and blocked flags, and a handler on the main looper.
 * toggleBlock picks one of two LetterRequests calls from isMuted and passes a callback that holds
 * this manager. Each callback posts to the handler and updates isMuted there. A successful ban
 * also sends a forbid-speak message through EventBus. logForbidClick is separate: it builds a
 * click report in which null ids become empty strings.
 */
package app.admin.blockade;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.letter.chat.LetterRequests;

import com.app.user.admin.dialog.AdminManageDialog;
import com.torrovex.video.chat.msgcontent.ForbidSpeakMsgContent;

public class AdminDialogManager {
    public Context context;
    /**
     * Chooses the branch in toggleBlock. BanOutCallback sets it true when a ban succeeds, and
     * RemoveBlacklistCallback sets it false when a removal succeeds.
     */
    public boolean isMuted;
    /**
     * Flipped only by UnbanResultCallback after a successful request. Its value before the flip
     * decides which toast text is shown.
     */
    public boolean isBlocked;
    public String userId, videoId, liveId;
    /**
     * Bound to the main looper, so callbacks that may arrive on other threads change the flags and
     * show toasts on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String userName;
    public AdminManageDialog dialog;

    public AdminDialogManager(Context context, String userId, String liveId, String videoId) {
        this.context = context;
        this.userId = userId;
        this.videoId = videoId;
        this.liveId = liveId;
    }

    public static void refreshState(AdminDialogManager manager) {
        manager.dismiss();
    }

    public final void dismiss() {
        // No-op.
    }

    /**
     * Both branches send the target's userId and the session's own user id. For example, with
     * isMuted false the ban request goes out; a result of 1 sets isMuted true, so the next call
     * takes the removal branch.
     */
    public static void toggleBlock(AdminDialogManager manager) {
        if (manager.isMuted) {
            LetterRequests.getInstance().requestByPair(
                    manager.userId,
                    UserSession.instance.getUserId(),
                    new RemoveBlacklistCallback(manager));
        } else {
            LetterRequests.getInstance().requestByStrings(
                    manager.userId,
                    UserSession.instance.getUserId(),
                    new BanOutCallback(manager));
        }
    }

    /**
     * Combines this manager's userName and ids with the current account's nickname. The content is
     * marked as the sender's own and as checked by the server, then posted on the default EventBus
     * for its subscribers.
     */
    public final void sendBlockMessage() {
        ForbidSpeakMsgContent msgContent = new ForbidSpeakMsgContent(
                userName,
                "",
                userId,
                videoId,
                1,
                1,
                liveId,
                UserSession.instance.getAccount().nickname);
        msgContent.setIsMine(true);
        msgContent.setCheckedByServer(1);

        EventBus.getDefault().post(msgContent);
    }

    public static void logForbidClick(int role, String liveId, int clickType, int act, String userId) {
        final ReportEvent etv = HiveReport.createHiveReport("kewl_liveroom_forbbiden");
        String uid = UserSession.instance.getUserId();
        // Each id is replaced by an empty string when null, so putSanitizedString never receives
        // null. The int fields are put unchanged.
        if (uid == null) {
            uid = "";
        }
        etv.putSanitizedString("userid2", uid);
        etv.values.put("role", role);
        if (liveId == null) {
            liveId = "";
        }
        etv.putSanitizedString("liveid2", liveId);
        etv.values.put("clicktype", clickType);
        etv.values.put("act", act);
        if (userId == null) {
            userId = "";
        }
        etv.putSanitizedString("f_userid", userId);
        etv.flush();
    }
}
