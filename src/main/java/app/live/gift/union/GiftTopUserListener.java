/*
 * Reacts to a user picked in the gift top list. It reports the event, refreshes the list and
 * forwards the user to modelClickListener when one is set. It then writes the user's uid and
 * nickname into the view's userData and re-applies that object with setData.
 */
package app.live.gift.union;

import android.widget.ImageView;

import app.config.AlgDataReporter;

import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.NineBeamGiftTopAdapter;

public class GiftTopUserListener implements NineBeamGiftTopAdapter.OnGiftTopClickListener {

    public final UnionGiftTopView topView;

    public GiftTopUserListener(UnionGiftTopView topView) {
        this.topView = topView;
    }

    @Override
    public void onGiftUserSelected(VCallUser user) {
        AlgDataReporter.postLmFunction(5008);
        topView.adapter.notifyDataSetChanged();
        if (topView.modelClickListener != null) {
            topView.modelClickListener.onModelClick(user);
        }

        // userData is changed in place, so any other holder of that object also sees the new uid
        // and name.
        topView.userData.setUid(user.uid);
        topView.userData.setName(user.nickname);
        topView.setData(topView.userData);

        // The audio button may be absent; when it exists, it is enabled once a user is chosen.
        ImageView audioButton = topView.audioButton;
        if (audioButton != null) {
            audioButton.setEnabled(true);
        }
    }
}
