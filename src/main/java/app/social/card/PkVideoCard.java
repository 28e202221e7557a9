/*
 * Renders a home-page card that shows two videos side by side, each with a title, plus a score
 * bar, a status label and result badges. createViewHolder inflates the layout and builds a
 * PkVideoViewHolder that stores itself as the item view's tag. bindViewHolder and adjustHeight
 * later recover the holder through that tag. bindViewHolder finds the item by position in
 * HomePageDataMgr's home-page list for the page title, binds the first two entries of its videos
 * and reads a PkTeamData payload for the scores and stage. A tap on either video goes to
 * dataProvider, when set, and always to cardData.
 */
package app.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.social.api.SocialApi;
import app.homepage.data.HomeDataItem;
import app.live.pk.host.data.PkTeamData;

import com.app.game.pkgame.ui.PkVideoProgressBar;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.VideoDataInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.ServerImageView;

public class PkVideoCard extends BaseCard {
    /**
     * Receives onItemClick for every video tap; it is called without a null check, so it must be
     * set before any click.
     */
    public SocialApi cardData;

    /**
     * Looks up each child view once; left watchers come from watcher ids 1 to 3 and right watchers
     * from ids 4 to 6.
     */
    public static class PkVideoViewHolder extends RecyclerView.ViewHolder {
        public final RoundImageView[] leftWatchers = {null, null, null};
        public final RoundImageView[] rightWatchers = {null, null, null};
        public final ImageView leftStatus;
        public final ServerImageView rightStatus;
        public final ListAnimImageView leftVideo;
        public final ListAnimImageView rightVideo;
        public final TextView leftTitle;
        public final TextView rightTitle;
        public final TextView statusText;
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
            // Sets both video views' height from the inherited itemWidth, the same step
            // adjustHeight repeats on each bind.
            setViewHeight(leftVideo, itemWidth);
            setViewHeight(rightVideo, itemWidth);
            // Caps each title at half the screen width minus 22 dp; for example, a 1080 px screen
            // at 3x density gives 540 - 66 = 474 px.
            leftTitle.setMaxWidth(ScreenUtils2.getScreenWidth() / 2 - ScreenUtils2.dpToPx(22.0f));
            rightTitle.setMaxWidth(ScreenUtils2.getScreenWidth() / 2 - ScreenUtils2.dpToPx(22.0f));
            // Storing this holder as the view tag is how adjustHeight and bindViewHolder find it;
            // without the tag both return early.
            itemView.setTag(this);
        }
    }

    /**
     * adjust view height
     */
    @Override
    public void adjustHeight(View view) {
        if (view == null) {
            return;
        }
        Object viewTag = view.getTag();
        // Views not built by createViewHolder carry no PkVideoViewHolder tag and are left
        // unchanged.
        if (!(viewTag instanceof PkVideoViewHolder)) {
            return;
        }
        PkVideoViewHolder holder = (PkVideoViewHolder) viewTag;
        setViewHeight(holder.leftVideo, itemWidth);
        setViewHeight(holder.rightVideo, itemWidth);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageTitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_social_pkvideo, parent, false);
        // Stores the card under the card_id key; this keyed tag is separate from the plain tag the
        // holder sets on itself.
        view.setTag(R.id.card_id, this);
        RecyclerView.ViewHolder holder = new PkVideoViewHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position
            , final Context context, String pageTitle) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Positions outside the current list for this page title are ignored; with an empty list
        // itemNums - 1 is -1, so every position returns.
        int itemNums = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageTitle).size();
        if (position < 0 || position > itemNums -1) {
            return;
        }
        // Fetches the list a second time; the position was checked against its size just above.
        final HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, pageTitle).get(position);
        View view = holder.itemView;
        // Reapplies both video heights on every bind, using the current itemWidth.
        adjustHeight(view);
        // currentItem is set before the videos check, so it holds the item even when binding stops
        // early.
        currentItem = item;
        Object viewTag = view.getTag();
        if (viewTag != null && viewTag instanceof PkVideoViewHolder) {
            // Needs at least two videos: index 0 fills the left side and index 1 the right. With
            // fewer, the views keep whatever an earlier bind put there.
            if (item.videos == null || item.videos.size() <= 1) {
                return;
            }
            PkVideoViewHolder viewHolder = (PkVideoViewHolder) viewTag;
            final VideoDataInfo leftVideoInfo = item.videos.get(0);
            final VideoDataInfo rightVideoInfo = item.videos.get(1);
            viewHolder.leftVideo.setType(2);
            // Builds a new request carrying the capture URL, the list position and the current
            // time, then binds it with visibility taken from isVisible().
            ListAnimImageView.ImageRequestInfo request = CommonStrings.createRequestInfo(viewHolder.leftVideo, true);
            request.url = leftVideoInfo.getVideoCapture();
            request.position = position;
            request.timestamp = System.currentTimeMillis();
            viewHolder.leftVideo.setIsVisibleToUser(isVisible());
            viewHolder.leftVideo.setSource(2);
            viewHolder.leftVideo.bind(request, null);
            // The listener captures the left VideoDataInfo, so each bind replaces it with the
            // current item's video.
            viewHolder.leftVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view must be a ListAnimImageView, or the cast throws. Index 0
                    // goes to both callbacks.
                    Bitmap imageData = ((ListAnimImageView) v).getCapture();
                    if (dataProvider != null) {
                        dataProvider.onVideoShot(leftVideoInfo, imageData, 0);
                    }
                    cardData.onItemClick(leftVideoInfo, imageData, 0);
                }
            });

            // The right side repeats the same steps with video index 1 and passes index 1 to its
            // callbacks.
            viewHolder.rightVideo.setType(2);
            request = CommonStrings.createRequestInfo(viewHolder.rightVideo, true);
            request.url = rightVideoInfo.getVideoCapture();
            request.position = position;
            request.timestamp = System.currentTimeMillis();
            viewHolder.rightVideo.setIsVisibleToUser(isVisible());
            viewHolder.rightVideo.setSource(2);
            viewHolder.rightVideo.bind(request, null);
            viewHolder.rightVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view must be a ListAnimImageView, or the cast throws. Index 1
                    // goes to both callbacks.
                    Bitmap imageData = ((ListAnimImageView) v).getCapture();
                    if (dataProvider != null) {
                        dataProvider.onVideoShot(rightVideoInfo, imageData, 1);
                    }
                    cardData.onItemClick(rightVideoInfo, imageData, 1);
                }
            });

            // Each title shows the user name of its own side's video.
            viewHolder.leftTitle.setText(leftVideoInfo.getUserName());
            viewHolder.rightTitle.setText(rightVideoInfo.getUserName());
            // The payload must be a PkTeamData; the cast is unchecked, so any other type throws
            // ClassCastException.
            PkTeamData data = (PkTeamData) item.payload;
            // The left and right team values go to the progress bar in that order.
            viewHolder.progressBar.setScores(data.leftTeam, data.rightTeam);
            // Stage 0 shows the punish label and both result badges; any other stage shows the
            // host dialog title and hides both badges.
            if (data.stage == 0) {
                viewHolder.statusText.setText(R.string.pk_live_punish_type);
                viewHolder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_dare);
                viewHolder.leftStatus.setVisibility(View.VISIBLE);
                viewHolder.rightStatus.setVisibility(View.VISIBLE);
                // An empty message shows the draw badge on both sides. Otherwise message is
                // compared with the left user's id: a match marks left as winner and right as
                // loser, and anything else gives the reverse.
                if (TextUtils.isEmpty(data.message)) {
                    viewHolder.leftStatus.setImageResource(R.drawable.pkgame_draw);
                    viewHolder.rightStatus.setImageResource(R.drawable.pkgame_draw);
                } else if (leftVideoInfo.getUserId().equals(data.message)) {
                    viewHolder.leftStatus.setImageResource(R.drawable.pkgame_win);
                    viewHolder.rightStatus.setImageResource(R.drawable.pkgame_lose);
                } else {
                    viewHolder.leftStatus.setImageResource(R.drawable.pkgame_lose);
                    viewHolder.rightStatus.setImageResource(R.drawable.pkgame_win);
                }
            } else {
                viewHolder.statusText.setBackgroundResource(R.drawable.bg_social_pkvideo_battle);
                viewHolder.statusText.setText(R.string.pkgame_host_dialog_title);
                viewHolder.leftStatus.setVisibility(View.GONE);
                viewHolder.rightStatus.setVisibility(View.GONE);
            }
        }
    }

}
