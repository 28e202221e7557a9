/*
 * Handles taps on say-hi cards. It reads the tapped card from the home page data list for key
 * "80", reports the click, then picks one of three routes. A card with a playable video opens the
 * live player for that video. Otherwise, a card with interestType -2 opens the interest setup
 * screen, and any other card opens a letter chat with the card's user. Taps are ignored while
 * VideoSayHiFragment.canUpdate returns true, or when the card carries no SayHiBean.
 */
package app.feed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.config.AppNavigator;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.sayhi.bean.SayHiBean;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.letter.data.UserInfo;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.VideoSayHiFragment;
import com.app.user.account.AccountInfo;

public class SayHiItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {

    public final VideoSayHiFragment fragment;

    public SayHiItemClickListener(VideoSayHiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(@Nullable VideoDataInfo vdi, @Nullable Bitmap bitmap, int position) {

        if (VideoSayHiFragment.canUpdate(fragment)) {
            return;
        }

        // position indexes the data manager's list, so it must match the adapter position of the
        // tapped card.
        HomeDataItem card = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "80").get(position);

        if (card != null && card.payload instanceof SayHiBean) {
            SayHiBean say = (SayHiBean) card.payload;
            fragment.reportClick(say.uid, say.state, say.interestType);
            // A video counts as playable only when vdi is present and its vid is not empty.
            if (vdi != null && !AppUtils.isEmptyString(vdi.getVid())) {

                // The card's uid is applied and vdi is reloaded before the player is launched with
                // it.
                vdi.proxy.access_userid(say.uid, 2);
                vdi.reload();

                LiveVideoPlayerFragment.launchPlayer(
                        fragment.activity,
                        vdi,
                        fragment.dataLoader,
                        bitmap,
                        117,
                        -1,
                        (byte) 117,
                        (byte) 117);
            } else {

                if (say.interestType == -2) {
                    AudioQueue navigator = ServiceLocator.getInstance().navigator;
                    FragmentActivity activity = fragment.getActivity();
                    ((AppNavigator) navigator).openInterestInit(activity, 1);
                } else {

                    // Only uid, nickname, face and country are copied into the account. The
                    // UserInfo built from it is given userType 1 before the chat opens.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.uid = say.uid;
                    accountInfo.nickname = say.nickname;
                    accountInfo.face = say.face;
                    accountInfo.country = say.countryCode;

                    UserInfo ui = UserInfo.fromAccountInfo(accountInfo);
                    ui.userType = 1;
                    AudioQueue navigator = ServiceLocator.getInstance().navigator;
                    FragmentActivity activity = fragment.getActivity();
                    ((AppNavigator) navigator).openLetterChat(activity, 20, ui, 10);
                }
            }
        }
    }
}
