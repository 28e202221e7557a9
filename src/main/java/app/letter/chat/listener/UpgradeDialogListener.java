package app.letter.chat.listener;

import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.ui.FamilyUpgradeDialog;

public class UpgradeDialogListener implements FamilyUpgradeDialog.UpgradeListener {

    public final LetterChatAct activity;

    public UpgradeDialogListener(LetterChatAct activity) {
        this.activity = activity;
    }

    /**
     * Builds the family page URL from the group id through the bridge, then opens it from this
     * activity.
     */
    @Override
    public void onUpgradeClick() {
        LetterChatAct act = activity;
        AppState.Config2 bridge = AppState.config;
        String cacheKey = ((ChatWindowHost) bridge)
                .getFamilyUrl(act.userInfo.groupId);
        ((ChatWindowHost) AppState.config)
                .openActivity(act, cacheKey, true);
    }
}
