/*
 * Renders one PK match entry as a card: two videos side by side with names, a score bar, a status
 * line and up to three member avatars per side. createViewHolder inflates the layout and tags the
 * root view with this card under card_id, which CardFactory.createCard returns for that view,
 * while the holder tags the same view with itself as its plain tag. bindViewHolder reads the item
 * at the given position from the data manager's home-page list for dataKey and fills the holder
 * found through that plain tag. The item's payload must be a PkTeamData.
 */
package app.homepage.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.homepage.data.HomeDataItem;
import app.live.pk.host.data.PkTeamData;
import app.log2.CommonStrings;

import com.app.game.pkgame.ui.PkVideoProgressBar;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.PKLeftVideoClickListener;
import com.app.homepage.view.card.PKRightVideoClickListener;
import com.app.live.activity.VideoDataInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

/**
 * pk竞赛对战类比视频卡片，包含对战双方视频、对战双方已加入的成员头像、积分进度条、对战结果已经处罚类型等信息。
 */
public class PkVideoCard extends BaseCard {

    // region Fields

    public String dataKey = "61";

    // endregion

    // region Functions - BaseCard Impl.

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String sourceTag) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_card_video_pk, parent, false);
        PkVideoCard card = this;
        // Every view inflated here carries this one card instance, so all of its holders share the
        // card's currentItem field.
        v.setTag(R.id.card_id, card);
        RecyclerView.ViewHolder holder = new PkVideoViewHolder(v);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String sourceTag) {
        // A missing holder, view or context ends the bind and leaves the view unchanged.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // The list is fetched twice, once for its size and once for the item; position must fall
        // in 0..size-1, so with 4 items only positions 0 to 3 bind.
        int listSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).size();
        if (position < 0 || position > listSize - 1) {
            return;
        }
        HomeDataItem data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, dataKey).get(position);

        View headerItem = holder.itemView;
        // currentItem is set before the holder and video checks, so it changes even when the bind
        // stops early below.
        currentItem = data;
        Object taghHolder = headerItem.getTag();
        // The plain tag set in the PkVideoViewHolder constructor is required; a view with any
        // other tag is left as is.
        if (taghHolder == null || !(taghHolder instanceof PkVideoCard.PkVideoViewHolder)) {
            return;
        }

        // 需要2个视频
        if (data.videos == null || data.videos.size() <= 1) {
            return;
        }

        // Index 0 always fills the left side and index 1 the right; videos beyond the second are
        // ignored.
        final PkVideoCard.PkVideoViewHolder holderImpl = (PkVideoViewHolder) taghHolder;
        final VideoDataInfo video1 = data.videos.get(0);
        final VideoDataInfo video2 = data.videos.get(1);

        // Each thumbnail gets its own request carrying this position and a fresh timestamp, and
        // follows the card's current visibility.
        ListAnimImageView.ImageRequestInfo requestInfo = CommonStrings.newRequestInfo(holderImpl.leftVideo, true);
        requestInfo.url = video1.getVideoCapture();
        requestInfo.position = position;
        requestInfo.timestamp = System.currentTimeMillis();
        holderImpl.leftVideo.setIsVisibleToUser(isVisible());
        holderImpl.leftVideo.bind(requestInfo, null);
        holderImpl.leftVideo.setOnClickListener(new PKLeftVideoClickListener(this, video1));

        requestInfo = CommonStrings.newRequestInfo(holderImpl.rightVideo, true);
        requestInfo.url = video2.getVideoCapture();
        requestInfo.position = position;
        requestInfo.timestamp = System.currentTimeMillis();
        holderImpl.rightVideo.setIsVisibleToUser(isVisible());
        holderImpl.rightVideo.setSource(2);
        holderImpl.rightVideo.bind(requestInfo, null);
        holderImpl.rightVideo.setOnClickListener(new PKRightVideoClickListener(this, video2));

        holderImpl.leftTitle.setText(video1.getUserName());
        holderImpl.rightTitle.setText(video2.getUserName());

        // A payload that is not a PkTeamData throws ClassCastException here, and a null payload
        // fails on the next line.
        PkTeamData pkData = (PkTeamData) data.payload;
        holderImpl.progressBar.setScores(pkData.leftTeam, pkData.rightTeam);

        // Stage 0 shows win, lose or draw icons: an empty message gives a draw on both sides, a
        // message equal to the left user's id marks left win and right lose, and any other message
        // marks right win.
        if (pkData.stage == 0) {
            holderImpl.statusText.setText(R.string.pk_live_punish_type);
            holderImpl.statusText.setBackgroundResource(R.drawable.bg_video_pk_normal);
            holderImpl.leftStatus.setVisibility(View.VISIBLE);
            holderImpl.rightStatus.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(pkData.message)) {
                holderImpl.leftStatus.setImageResource(R.drawable.pkgame_draw);
                holderImpl.rightStatus.setImageResource(R.drawable.pkgame_draw);
            } else if (video1.getUserId().equals(pkData.message)) {
                holderImpl.leftStatus.setImageResource(R.drawable.pkgame_win);
                holderImpl.rightStatus.setImageResource(R.drawable.pkgame_lose);
            } else {
                holderImpl.leftStatus.setImageResource(R.drawable.pkgame_lose);
                holderImpl.rightStatus.setImageResource(R.drawable.pkgame_win);
            }
        } else {
            // Any nonzero stage switches to the punish background and title and hides both result
            // icons.
            holderImpl.statusText.setBackgroundResource(R.drawable.bg_video_pk_punish);
            holderImpl.statusText.setText(R.string.pkgame_host_dialog_title);
            holderImpl.leftStatus.setVisibility(View.GONE);
            holderImpl.rightStatus.setVisibility(View.GONE);
        }

        // Shows one avatar per member, up to three; e.g. two left members show slots 0 and 1 and
        // hide slot 2, and a fourth member is never shown.
        for (int i = 0; i < 3; i++) {
            if (i < pkData.leftMembers.size()) {
                holderImpl.leftWatchers[i].setVisibility(View.VISIBLE);
                holderImpl.leftWatchers[i].loadImageSized(pkData.leftMembers.get(i), com.ralviria.recordlib.R.drawable.default_icon);
                holderImpl.leftWatchers[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else {
                holderImpl.leftWatchers[i].setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (i < pkData.rightMembers.size()) {
                holderImpl.rightWatchers[i].setVisibility(View.VISIBLE);
                holderImpl.rightWatchers[i].loadImageSized(pkData.rightMembers.get(i), com.ralviria.recordlib.R.drawable.default_icon);
                holderImpl.rightWatchers[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
            } else {
                holderImpl.rightWatchers[i].setVisibility(View.GONE);
            }
        }
    }

    // endregion

    // region Inner classes

    public static class PkVideoViewHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView leftVideo;
        public final ListAnimImageView rightVideo;
        public final ImageView leftStatus;
        public final ServerImageView rightStatus;
        /**
         * Fixed at three slots per side, matching the three-step loops in bind and the six watcher
         * ids.
         */
        public final RoundImageView[] leftWatchers = new RoundImageView[3];
        public final RoundImageView[] rightWatchers = new RoundImageView[3];
        public final TextView statusText;
        public final TextView leftTitle;
        public final TextView rightTitle;
        public final PkVideoProgressBar progressBar;


        public PkVideoViewHolder(View itemView) {
            super(itemView);
            leftVideo = (ListAnimImageView) itemView.findViewById(R.id.img_video_left);
            rightVideo = (ListAnimImageView) itemView.findViewById(R.id.img_video_right);
            leftStatus = (ImageView) itemView.findViewById(R.id.img_status_left);
            rightStatus = (ServerImageView) itemView.findViewById(R.id.img_status_right);
            leftWatchers[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_1);
            leftWatchers[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_2);
            leftWatchers[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_3);
            rightWatchers[0] = (RoundImageView) itemView.findViewById(R.id.img_watcher_4);
            rightWatchers[1] = (RoundImageView) itemView.findViewById(R.id.img_watcher_5);
            rightWatchers[2] = (RoundImageView) itemView.findViewById(R.id.img_watcher_6);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            leftTitle = (TextView) itemView.findViewById(R.id.text_title_left);
            rightTitle = (TextView) itemView.findViewById(R.id.text_title_right);
            progressBar = (PkVideoProgressBar) itemView.findViewById(R.id.progressbar_pk);

            setSquareSize(leftVideo);
            setSquareSize(rightVideo);

            // Caps each name at half the screen width minus 22dp; e.g. on a 1080-pixel screen
            // where 22dp is 66 pixels, the cap is 474 pixels.
            leftTitle.setMaxWidth(ScreenUtils2.getScreenWidth()/2 - ScreenUtils2.dpToPx(22.0F));
            rightTitle.setMaxWidth(ScreenUtils2.getScreenWidth()/2 - ScreenUtils2.dpToPx(22.0F));

            // bindViewHolder finds the holder through this tag and stops without it.
            itemView.setTag(this);
        }

        /**
         * Makes the view square: width comes from CommonStrings.scaledValue with the screen width,
         * and height copies it. A view without layout params gets new ones whose match-parent and
         * wrap-content sizes are both overwritten.
         */
        public final void setSquareSize(View view) {

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = CommonStrings.scaledValue(18.0F, ScreenUtils2.getScreenWidth(), 2);
            layoutParams.height = layoutParams.width;
            view.setLayoutParams(layoutParams);
        }
    }

    // endregion
}
