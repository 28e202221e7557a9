/*
 * Renders a say-hi recommendation card in the home page RecyclerView. createViewHolder inflates
 * the layout and wraps it in a SayHiHolder, whose constructor stores itself as the root view's
 * tag. bindViewHolder reads that tag back and looks up the item at the given index in the home
 * page list for pageFunc. It then fills the avatar, colors, online badge, interest tags and
 * interest icon from the item's SayHiBean payload. The root click listener is replaced on each
 * bind so that a click reports the item currently bound.
 */
package app.homepage.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.sayhi.bean.SayHiBean;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class VideoSayHiCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,String pageFunc) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_say_hi_card, parent, false);
        // The card itself goes under the R.id.card_id key, separate from the plain tag slot that
        // SayHiHolder fills with itself.
        v.setTag(R.id.card_id, this);
        return new SayHiHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int index,Context mActivity,String pageFunc) {
        if (vh == null || mActivity == null) {
            return;
        }
        // The index is used as given, with no range check, against the same list the adapter shows
        // for pageFunc.
        HomeDataItem item= HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,pageFunc).get(index);
        View root = vh.itemView;
        Object h=root.getTag();
        if (h instanceof SayHiHolder) {
            SayHiHolder holder = (SayHiHolder) h;
            // currentItem is card-level state, so it follows whichever holder was bound last.
            currentItem = item;
            // A payload of another type, or a layout without the avatar view, skips all content
            // binding but still gets the click listener below.
            if(item.payload instanceof SayHiBean&&holder.chatIconHead!=null){
                SayHiBean sayHi= (SayHiBean) item.payload;
                holder.chatIconHead.loadImage(sayHi.getFace(),R.drawable.default_sayhi_bg);
                GradientDrawable view_shape2 = (GradientDrawable) holder.sayhiRoot.getBackground();
                // The background expects a six-digit #RRGGBB value: for example "#FF8800" becomes
                // "#66FF8800", the same hue at alpha 0x66 (about 40%), while the description text
                // uses the full color.
                view_shape2.setColor(Color.parseColor(sayHi.getBgColor().replace("#","#66")));
                holder.sayhiDesTv.setTextColor(Color.parseColor(sayHi.getBgColor()));
                // The living badge shows when isOnline equals 0 and hides for every other value.
                if(sayHi.isOnline==0){
                    holder.livingImg.setVisibility(View.VISIBLE);
                }else{
                    holder.livingImg.setVisibility(View.GONE);
                }
                ArrayList<String> tags=sayHi.tags;
                // This 8dp side margin is shared by all three tag layouts.
                int m= AppUtils.dpToPx(AppState.application,8f);
                if(tags!=null&&tags.size()>0) {
                    // With one tag only the first label shows; with two or more, only the first
                    // two are used. In both cases the card is pinned to the top with a 7dp top
                    // margin.
                    if (tags.size() == 1) {
                        holder.interestTvOne.setText(tags.get(0) + "");
                        holder.interestTvOne.setVisibility(View.VISIBLE);
                        holder.interestTvTwo.setVisibility(View.GONE);
                        // New params are built from the current ones on each bind, so the gravity
                        // and margins left on a recycled view by an earlier item are overwritten.
                        FrameLayout.LayoutParams layoutParamsTag = new FrameLayout.LayoutParams(holder.sayhiRoot.getLayoutParams());
                        layoutParamsTag.gravity = Gravity.TOP;
                        layoutParamsTag.setMargins(m, AppUtils.dpToPx(AppState.application,7f), m,0);
                        holder.sayhiRoot.setLayoutParams(layoutParamsTag);
                    } else {
                        holder.interestTvOne.setText(tags.get(0) + "");
                        holder.interestTvOne.setVisibility(View.VISIBLE);
                        holder.interestTvTwo.setText(tags.get(1) + "");
                        holder.interestTvTwo.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParamsTag = new FrameLayout.LayoutParams(holder.sayhiRoot.getLayoutParams());
                        layoutParamsTag.gravity = Gravity.TOP;
                        layoutParamsTag.setMargins(m, AppUtils.dpToPx(AppState.application,7f), m,0);
                        holder.sayhiRoot.setLayoutParams(layoutParamsTag);
                    }
                }else{
                    // With no tags both labels hide and the card centers vertically with no top
                    // margin.
                    holder.interestTvTwo.setVisibility(View.GONE);
                    holder.interestTvOne.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParamsTag = new FrameLayout.LayoutParams(holder.sayhiRoot.getLayoutParams());
                    layoutParamsTag.gravity = Gravity.CENTER;
                    layoutParamsTag.setMargins(m, 0, m,0);
                    holder.sayhiRoot.setLayoutParams(layoutParamsTag);
                }
                // Types 0 to 5 and -2 each pick their own icon and text; any other value falls
                // back to the same icon and text as type 1.
                switch (sayHi.interestType) {
                    case 0:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_recommend_icon);
                        holder.sayhiDesTv.setText(R.string.interest_suggest);
                        break;
                    case 1:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_heart_icon);
                        holder.sayhiDesTv.setText(R.string.interest_like);
                        break;
                    case 2:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_tv_icon);
                        holder.sayhiDesTv.setText(R.string.interest_show);
                        break;
                    case 3:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_music_icon);
                        holder.sayhiDesTv.setText(R.string.interest_music);
                        break;
                    case 4:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_ball_icon);
                        holder.sayhiDesTv.setText(R.string.interest_sport);
                        break;
                    case 5:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_emoji_icon);
                        holder.sayhiDesTv.setText(R.string.interest_game);
                        break;
                    case -2:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_interest_icon);
                        holder.sayhiDesTv.setText(R.string.interest_interest);
                        break;
                    default:
                        holder.sayhiIconImg.setImageResource(R.drawable.sayhi_fra_item_heart_icon);
                        holder.sayhiDesTv.setText(R.string.interest_like);
                        break;
                }
            }

            // item and index are captured from this bind, and replacing the listener each time
            // keeps a recycled view from reporting an earlier item.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v, item, index);
                    reportItemClick(pageFunc, item, index);
                }
            });

        }
    }

    /**
     * Looks up the card's child views once per inflated layout; bindViewHolder finds the holder
     * again through the root view's tag.
     */
    public static class SayHiHolder extends RecyclerView.ViewHolder {
        public final LinearLayout sayhiRoot;
        public final FrescoImageWarpper chatIconHead;
        public final TextView sayhiDesTv;
        public final LowMemImageView sayhiIconImg;
        public final TextView interestTvOne;
        public final TextView interestTvTwo;
        public View livingImg;

        public SayHiHolder(@NonNull View itemView) {
            super(itemView);
            chatIconHead = itemView.findViewById(R.id.chat_icon_head);
            sayhiDesTv = itemView.findViewById(R.id.sayhi_card_des_tv);
            sayhiIconImg = itemView.findViewById(R.id.sayhi_card_icon_img);
            sayhiRoot = itemView.findViewById(R.id.sayhi_card_root);
            interestTvTwo = itemView.findViewById(R.id.interest_tv_two);
            interestTvOne = itemView.findViewById(R.id.interest_tv_one);
            // The living badge id comes from the live SDK's resource class rather than from this
            // module's R.
            livingImg = itemView.findViewById(com.app.livesdk.R.id.img_living);
            itemView.setTag(this);
        }

    }

}
