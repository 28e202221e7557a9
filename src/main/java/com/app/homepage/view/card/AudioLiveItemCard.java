/*
 * Renders one audio-live tile in a home RecyclerView list. createViewHolder inflates the layout,
 * tags the view with this card, and builds a holder that tags itself on the view. bindViewHolder
 * looks up the item for the position in HomePageDataMgr's HOME_PAGE list keyed by s and fills the
 * holder from the item's first video. It then wires the tile click to dataProvider. The item list,
 * the holder tag and the card fields currentItem and dataProvider are the state these steps share.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.ListAnimImageView;

public class AudioLiveItemCard extends HomeCommonCard
{
    public static class AudioLiveItemCardHolder extends HomeCommonCard.HomeCommonCardHolder
    {

        public final TextView descText;
        public final TextView userNameText;
        public final ListAnimImageView videoShot;
        public final FrescoImageWarpper verifyImage;

        public AudioLiveItemCardHolder(View view)
        {
            super(view);
            videoShot = (ListAnimImageView)view.findViewById(R.id.img_video_shot);
            verifyImage = (FrescoImageWarpper)view.findViewById(R.id.verify_img);
            userNameText = (TextView)view.findViewById(R.id.user_name_tv);
            descText = (TextView)view.findViewById(R.id.video_desc_tv);
            // Grouping lets one visibility call hide or show the label background, text and image
            // together. The label starts hidden.
            if (labelLayout instanceof Group)
            {
                ((Group)labelLayout).setReferencedIds(new int[] {
                    R.id.label_layout_bg, R.id.label_txt, R.id.label_img
                });
                labelLayout.setVisibility(View.GONE);
            }
            // The tile height is set to BaseCard.itemWidth, so the tile is as tall as that width.
            BaseCard.setViewHeight(view, BaseCard.itemWidth);
            // bindViewHolder reads the holder back through getTag(). The card itself is stored
            // under R.id.card_id, so the two tags do not collide.
            view.setTag(this);
        }
    }


    public AudioLiveItemCard()
    {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewgroup, int i, Context context, String s)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio_constraint, viewgroup, false);
        // The card is stored under its own tag id, and the holder's constructor then puts itself
        // in the plain tag.
        view.setTag(R.id.card_id, this);
        return new AudioLiveItemCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewholder, final int position, Context context, String s)
    {
        if (viewholder == null || viewholder.itemView == null || context == null)
        {
            return;
        }
        // Bounds check against the current list: with 5 items only positions 0 through 4 pass, and
        // an empty list rejects every position.
        int itemListSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, s).size();
        if (position < 0 || position > itemListSize - 1)
        {
            return;
        }
        final HomeDataItem data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, s).get(position);
        View itemView = viewholder.itemView;
        adjustHeight(itemView);
        Object obj = itemView.getTag();
        // If the tag is not this holder type, nothing is drawn, but the report at the end still
        // runs.
        if (obj instanceof AudioLiveItemCardHolder)
        {
            final AudioLiveItemCardHolder holder = (AudioLiveItemCardHolder)obj;
            // Records the item most recently bound on this card instance.
            currentItem = data;
            // Only the first video is used. Items with no videos skip all filling and click
            // wiring.
            if (data.videos != null && data.videos.size() > 0)
            {
                final VideoDataInfo info = data.videos.get(0);
                bindLabel(info, holder);
                ListAnimImageView.ImageRequestInfo imagerequestinfo = CommonStrings.createRequestInfo(holder.videoShot, true);
                imagerequestinfo.desc = BaseCard.getVideoDesc(info);
                // The reported position is one-based, so adapter position 0 is sent as 1.
                imagerequestinfo.position = position + 1;
                imagerequestinfo.timestamp = System.currentTimeMillis();
                // The thumbnail is told whether the card is visible before bind() starts its
                // request.
                holder.videoShot.setIsVisibleToUser(isVisible());
                holder.videoShot.setSource(0);
                holder.videoShot.bind(imagerequestinfo, null);
                // The badge view shows only when the video has a worn-badge URL.
                if (TextUtils.isEmpty(info.getWornBadge()))
                {
                    holder.verifyImage.setVisibility(View.GONE);
                } else
                {
                    holder.verifyImage.setVisibility(View.VISIBLE);
                    holder.verifyImage.setIsVisibleToUser(isVisible());
                    holder.verifyImage.loadImage(info.getWornBadge(), 0);
                }
                holder.userNameText.setText(info.getUserName());
                if (TextUtils.isEmpty(info.getTitle()))
                {
                    holder.descText.setVisibility(View.GONE);
                } else
                {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(info.getTitle());
                }
                // The handler captures this bind's video and position. At tap time it sends them
                // with the thumbnail's current capture bitmap to dataProvider, and it does nothing
                // if dataProvider is null.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                        Bitmap capture = holder.videoShot.getCapture();
                        if (dataProvider != null)
                        {
                            dataProvider.onVideoShot(info, capture, position);
                        }
                    }
                });
            }
        }
        // reportItemClick runs on every bind that passes the position check, not on taps.
        reportItemClick(s, data, position);
    }


}
