/*
 * Binds a wide card for a current ranking entry: a video snapshot, user name, title, diamond
 * count, top supporter avatar, an optional label and the country flag. bindViewHolder validates
 * the views and the index, then reads the item from the home page list for pageFunc. The diamond
 * count and supporter data come from the item's VideoDataExtendInfo payload; everything else comes
 * from its first video. CommonsSDK's flat-card checks choose one of two looks for the label and
 * badges: a trapezoid ribbon or a rounded top-left tag. Clicks go through the base card's click
 * method and are reported as item clicks.
 */
package app.homepage.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.config.AppUtils;
import app.config.LocaleInfo;
import app.core.CountryUtil;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeCommonCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.World.bean.VideoDataExtendInfo;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageView;
import com.app.view.TrapezoidDrawable;

import java.util.ArrayList;
import java.util.List;

public class WorldCurrentRankCard extends HomeCommonCard {

    public VideoListLoader playerHelper;

    public AlgDataReporter statReporter = new AlgDataReporter();


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,String pageFunc) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_world_current_rank, parent, false);
        v.setTag(R.id.card_id, this);
        return new WorldCurrentRankHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int index,Context mActivity,String pageFunc) {
        if (vh == null || vh.itemView == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        List<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,pageFunc);
        int count = itemList.size();
        // Rejects negative indexes and any index at or past the list size; with an empty list,
        // every index returns here.
        if (index < 0 || index > count - 1) {
            return;
        }

        final HomeDataItem item= HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,pageFunc).get(index);
        View root = vh.itemView;

        // currentItem holds the last bound item for the whole card, not for each holder.
        adjustHeight(root);
        currentItem = item;
        Object h=root.getTag();
        if (h instanceof WorldCurrentRankHolder) {
            WorldCurrentRankHolder holder = (WorldCurrentRankHolder) h;
            // The payload must be a VideoDataExtendInfo or null; any other type throws a
            // ClassCastException on this cast.
            VideoDataExtendInfo extendInfo = (VideoDataExtendInfo) item.payload;
            ArrayList<VideoDataInfo> list = item.videos;

            // The supporter views start hidden on every bind and are shown again only when a
            // non-empty avatar URL is found, so a recycled holder never keeps the previous item's
            // avatar.
            holder.currentAnchorBg.setVisibility(View.GONE);
            holder.currentAnchorImg.setVisibility(View.GONE);
            if (extendInfo != null) {
                // A zero or negative diamond count hides the badge; a count of 120 is displayed as
                // the text "120".
                if (extendInfo.getDiamond() > 0) {
                    holder.currentDiamond.setVisibility(View.VISIBLE);
                    holder.currentDiamond.setText(extendInfo.getDiamond() + "");
                } else {
                    holder.currentDiamond.setVisibility(View.GONE);
                }

                List<VideoDataExtendInfo.OutlayListBean> outlayList = extendInfo.getOutlayList();
                if (outlayList != null && outlayList.size() > 0) {
                    // Only the first supporter entry is shown.
                    VideoDataExtendInfo.OutlayListBean outlayListBean = outlayList.get(0);
                    if (outlayListBean != null) {
                        String avatarUrl = outlayListBean.getAvatarUrl();
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            holder.currentAnchorBg.setVisibility(View.VISIBLE);
                            holder.currentAnchorImg.setVisibility(View.VISIBLE);
                            holder.currentAnchorImg.loadImage(avatarUrl, R.drawable.default_round_img);
                            holder.currentAnchorBg.loadImage(outlayListBean.getBgUrl(),0);
                            // Adds a half-dp border in a fixed yellow around the round avatar.
                            holder.currentAnchorImg.setBorder(ScreenUtils2.dp2px(0.5f), Color.parseColor("#FFCF0C"));
                        }
                    }
                }
            } else {
                // Without extend data the badge and avatar hide; the background view was already
                // hidden above.
                holder.currentDiamond.setVisibility(View.GONE);
                holder.currentAnchorImg.setVisibility(View.GONE);
            }

            if (list != null && list.size() > 0) {
                VideoDataInfo videoInfo = list.get(0);
                if (videoInfo != null) {
                    holder.currentShot.setIsVisibleToUser(isVisible());
                    ListAnimImageView.ImageRequestInfo imageRequestInfo = CommonStrings.newRequestInfo(holder.currentShot, true);
                    imageRequestInfo.desc = getVideoDesc(videoInfo);
                    // position is 1-based: index 0 is reported as 1.
                    imageRequestInfo.position = index + 1;
                    imageRequestInfo.timestamp = System.currentTimeMillis();
                    holder.currentShot.bind(imageRequestInfo, null);

                    holder.currentUserName.setText(videoInfo.getUserName());

                    String txt=videoInfo.getTitle();
                    // An empty or null title hides the description line.
                    if(TextUtils.isEmpty(txt)){
                        holder.currentVideoDesc.setVisibility(View.GONE);
                    }else{
                        holder.currentVideoDesc.setVisibility(View.VISIBLE);
                        holder.currentVideoDesc.setText(txt);
                    }
                    VideoDataInfo.LabelInfo labelInfo = videoInfo.getLabelInfo();
                    // Only type 3 labels are drawn, and only when isTypeInRange accepts the type;
                    // every other label hides both label styles in the else branch below.
                    if (labelInfo != null && labelInfo.isTypeInRange() && labelInfo.type == 3) {
                        // Flat-card style uses the trapezoid ribbon and hides the left tag first,
                        // so the ribbon replaces the tag instead of stacking on it.
                        if (CommonsSDK.isFlatCardStyle() || CommonsSDK.isFlatCardVariant()) {
                            holder.leftLabelGroup.setVisibility(View.GONE);
                            holder.leftLabelImg.setVisibility(View.GONE);
                            holder.trapezoidView.setVisibility(View.GONE);
                            holder.trapezoidVideoTv.setVisibility(View.GONE);
                            holder.trapezoidIcon.setVisibility(View.GONE);
                            // The ribbon needs both a color and a text; if either is empty, all
                            // label views stay hidden.
                            if (labelInfo.type == 3 && !TextUtils.isEmpty(labelInfo.color) && !TextUtils.isEmpty(labelInfo.text)) {
                                // color holds "start,end"; translucent black when it can't be parsed
                                int mStartColor = 0x99000000;
                                int mEndColor = 0x99000000;
                                try {
                                    // For example "#FF0000, #0000FF" splits into two parts that
                                    // trim and parse to red and blue. A string with one or three
                                    // parts keeps both defaults. If the second color fails after
                                    // the first parsed, the start color keeps its parsed value and
                                    // the end color stays at the default.
                                    String[] colorKeys = labelInfo.color.split(",");
                                    if (colorKeys.length == 2) {
                                        mStartColor = Color.parseColor(colorKeys[0].trim());
                                        mEndColor = Color.parseColor(colorKeys[1].trim());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                holder.trapezoidView.setColors(mStartColor, mEndColor);
                                holder.trapezoidView.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(labelInfo.img)) {
                                    holder.trapezoidIcon.setVisibility(View.GONE);
                                } else {
                                    holder.trapezoidIcon.setVisibility(View.VISIBLE);
                                    holder.trapezoidIcon.loadImage(labelInfo.img, R.drawable.leadboard_cover_default);
                                }
                                holder.trapezoidVideoTv.setText(labelInfo.text);
                                holder.trapezoidVideoTv.setVisibility(View.VISIBLE);
                                // Radius 0 gives the ribbon square corners.
                                holder.trapezoidView.setRadius(0);
                            }
                        } else {
                            // In the default style the ribbon views hide and the rounded left tag
                            // shows, then hides again when no color is given.
                            holder.trapezoidView.setVisibility(View.GONE);
                            holder.trapezoidVideoTv.setVisibility(View.GONE);
                            holder.trapezoidIcon.setVisibility(View.GONE);
                            holder.leftLabelGroup.setVisibility(View.VISIBLE);
                            holder.leftLabelImg.setVisibility(View.VISIBLE);
                            if (labelInfo.type == 3) {
                                if (TextUtils.isEmpty(labelInfo.color)) {
                                    holder.leftLabelGroup.setVisibility(View.GONE);
                                    holder.leftLabelImg.setVisibility(View.GONE);
                                } else {
                                    // All four corners get a 4dp radius.
                                    float leftTop = ScreenUtils2.dp2px(4f);
                                    float rightTop = leftTop;
                                    float leftBottom = ScreenUtils2.dp2px(4f);
                                    float rightBottom = leftBottom;
                                    // RTL layouts pass the left and right radii in swapped order;
                                    // with all four at 4dp the shape is the same either way.
                                    if (LocaleInfo.isRtlLayout()){
                                        holder.topLeftLabelBg.setBackground(AppUtils.createGradientDrawable(rightTop, leftTop, rightBottom, leftBottom, labelInfo.color));
                                    }else {
                                        holder.topLeftLabelBg.setBackground(AppUtils.createGradientDrawable(leftTop, rightTop, leftBottom, rightBottom, labelInfo.color));
                                    }

                                    // The icon and text are toggled independently, so a label can
                                    // show an icon alone, text alone, or both over the colored
                                    // background.
                                    if (TextUtils.isEmpty(labelInfo.img)) {
                                        holder.leftLabelImg.setVisibility(View.GONE);
                                    } else {
                                        holder.leftLabelImg.setVisibility(View.VISIBLE);
                                        holder.leftLabelImg.loadImage(labelInfo.img, R.drawable.leadboard_cover_default);
                                    }

                                    if (TextUtils.isEmpty(labelInfo.text)) {
                                        holder.leftLabelTxt.setVisibility(View.GONE);
                                    } else {
                                        holder.leftLabelTxt.setVisibility(View.VISIBLE);
                                        holder.leftLabelTxt.setText(labelInfo.text);
                                    }
                                }
                            }
                        }
                    } else {
                        holder.trapezoidView.setVisibility(View.GONE);
                        holder.trapezoidVideoTv.setVisibility(View.GONE);
                        holder.trapezoidIcon.setVisibility(View.GONE);
                        holder.leftLabelGroup.setVisibility(View.GONE);
                        holder.leftLabelImg.setVisibility(View.GONE);
                    }

                    // The flag loads from the country code and the code itself is shown as text,
                    // with default_bmp as the placeholder image.
                    holder.countryLayout.setVisibility(View.VISIBLE);
                    holder.countryImg.loadImage(CountryUtil.getFlagUrl(videoInfo.getCountryCode()),R.drawable.default_bmp);
                    holder.countryTxt.setText(videoInfo.getCountryCode());
                    // Flat style drops the badge backgrounds and uses text shadows instead.
                    // 0x99000000 is black at alpha 0x99 (about 60%), and Integer.MIN_VALUE is
                    // 0x80000000, which is black at alpha 0x80 (about 50%).
                    if (CommonsSDK.isFlatCardStyle() || CommonsSDK.isFlatCardVariant()) {
                        holder.countryLayout.setBackground(null);
                        holder.countryTxt.setShadowLayer(2,0,1,0x99000000);
                        holder.currentDiamond.setBackground(null);
                        holder.currentDiamond.setShadowLayer(2,0,1,Integer.MIN_VALUE);
                        // Text size 14 is in sp, the TextView default unit.
                        holder.currentDiamond.setTextSize(14);
                        // The diamond badge must sit in a ConstraintLayout for this cast to
                        // succeed; null params skip the margin change.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.currentDiamond.getLayoutParams();
                        if (params != null) {
                            params.setMarginStart(ScreenUtils2.dp2px(3f));
                            holder.currentDiamond.setLayoutParams(params);
                        }
                    } else {
                        // Default style sets the same diamond background resource on both the
                        // country block and the badge.
                        holder.countryLayout.setBackgroundResource(R.drawable.bg_world_diamond);
                        holder.currentDiamond.setBackgroundResource(R.drawable.bg_world_diamond);
                    }

                }
            }


            // The listener is replaced on every bind, so a click reports the item and index from
            // the latest bind.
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
     * Inner class so that its constructor can call the card's getItemWidth. It finds each child
     * view once per inflated layout and stores itself as the root's tag for bindViewHolder.
     */
    public class WorldCurrentRankHolder extends HomeCommonCardHolder {
        public ListAnimImageView currentShot;

        public Group leftLabelGroup;
        public FrescoImageWarpper leftLabelImg;
        public TextView leftLabelTxt;

        public View topLeftLabelBg;

        public TextView currentDiamond;
        public TextView currentVideoDesc;
        public TextView currentUserName;
        public RoundImageView currentAnchorImg;
        public ServerImageView currentAnchorBg;


        public View countryLayout;
        public ServerImageView countryImg;
        public TextView countryTxt;

        public TrapezoidDrawable trapezoidView;
        public LowMemImageView trapezoidIcon;
        public TextView trapezoidVideoTv;

        public WorldCurrentRankHolder(View view) {
            super(view);
            currentShot = view.findViewById(R.id.current_shot);

            leftLabelGroup = view.findViewById(R.id.left_label_layout);
            leftLabelImg = view.findViewById(R.id.left_label_img);
            leftLabelTxt = view.findViewById(R.id.left_label_txt);

            topLeftLabelBg = view.findViewById(R.id.top_left_label_layout_bg);

            currentDiamond = view.findViewById(R.id.current_diamond);
            currentVideoDesc = view.findViewById(R.id.current_video_desc);


            ServerFrescoImage currentVerified = view.findViewById(R.id.current_verify_img);
            currentUserName = view.findViewById(R.id.current_user_name); //昵称
            currentAnchorImg = view.findViewById(R.id.current_anchor_img);
            currentAnchorBg = view.findViewById(R.id.current_anchor_bg);

            countryLayout = view.findViewById(R.id.country_layout);

            countryImg = view.findViewById(R.id.country_img);
            countryTxt = view.findViewById(R.id.country_txt);

            trapezoidView = view.findViewById(R.id.trapezoid_view);
            trapezoidIcon = view.findViewById(R.id.trapezoid_icon);
            trapezoidVideoTv = view.findViewById(R.id.trapezoid_video_tv);

            // Ties the group to the tag background and text, so one visibility call on
            // leftLabelGroup toggles both; leftLabelImg is outside the group and is toggled on its
            // own.
            leftLabelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_txt});
            view.setTag(this);
            // The height is set to the value getItemWidth returns, 260dp in pixels.
            BaseCard.setViewHeight(view, WorldCurrentRankCard.this.getItemWidth());
        }
    }

    /**
     * Returns a fixed 260dp, converted to pixels for the screen density, instead of
     * BaseCard.gridItemWidth.
     */
    @Override
    public int getItemWidth() {
        return ScreenUtils2.dp2px(260f);
    }

}
