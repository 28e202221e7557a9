package base.app.game.redpacket;

import android.content.Context;

import app.api.UserSession;
import app.chat.room.DialogLockHolder;

import com.app.game.CommonRedPacketDialog;
import com.live.immsgmodel.TreasureboxMsgContent;

/**
 * Opens the red-packet dialog for the treasure boxes dropped in a live room. The room's dialog lock
 * decides when the dialog's result may show.
 */
public class RedPacketHelper {
    public final Context context;
    public final DialogLockHolder.DialogLock lock;
    public CommonRedPacketDialog dialog;

    public RedPacketHelper(Context context, DialogLockHolder.DialogLock lock) {
        this.context = context;
        this.lock = lock;
    }

    /** Shows the box of the message as a red packet of this room that the user can open. */
    public void showTreasureBox(TreasureboxMsgContent content, String videoId, String anchorUid,
            boolean landscape) {
        if (content == null || context == null) {
            return;
        }
        CommonRedPacketDialog packetDialog = new CommonRedPacketDialog(context, videoId, content.packetId,
                UserSession.instance.getToken());
        CommonRedPacketDialog.RedPacketInfo info = new CommonRedPacketDialog.RedPacketInfo();
        info.title = content.treasureTitle;
        info.desc = content.treasureContent;
        info.iconUrl = content.treasureImg;
        info.headUrl = content.senderAvatar;
        info.animationUrl = content.animationUrl;
        info.bgImageUrl = content.styleConfigRobImg;
        info.buttonColor = content.styleConfigButtonColor;
        info.colorHex = content.styleConfigButtonColor;
        info.gradientStart = content.styleConfigResultImg;
        packetDialog.info = info;
        packetDialog.resultListener = lock;
        packetDialog.dismissCallback = packetDialog;
        dialog = packetDialog;
        packetDialog.show();
    }

    /** Hides the dialog showing, without dropping it. */
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }
}
