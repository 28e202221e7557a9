/*
 * Renders a header row in the home list whose location controls are shown or hidden as one unit,
 * and forwards taps on its open button to the card callback. createViewHolder inflates the layout
 * and builds a holder that records itself as the view's plain tag. bindViewHolder reads that tag
 * back, stores the bound item in currentItem and applies visibilityMode. onClick then reports
 * currentItem, so setListener must run before a tap for the event to reach anyone.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.homepage.card.VideoCardCallback;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;

public class NearbyLocationCard extends BaseCard  implements View.OnClickListener{
    /**
     * Receives the card events. It is set through setListener and stays null until then, in which
     * case taps are dropped.
     */
    public VideoCardCallback cardListener;
    /**
     * visibilityMode==2: 显示视图
     * visibilityMode==0/1/3: 隐藏视图
     */
    public int visibilityMode;
    @Override
    public  void onClick(View v){
        if( v == null){
            return ;
        }
        int id = v.getId();
        if(id == R.id.nearby_header_location_open){
            if(this.cardListener!=null) {
                // Sends event code 21 with the item bound most recently to this card, so one card
                // instance reports whichever row bound last.
                this.cardListener.onCardEvent((byte) 21, this.currentItem, this.currentItem.type);
            }
        }
    }
    @Override
    public void setListener(VideoCardCallback listener) {
        this.cardListener =  listener;
    }
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view      =  LayoutInflater.from(context).inflate(R.layout.nearby_layout_header, parent, false);
        // Stores the card under the card_id key, while the holder stores itself in the unkeyed tag
        // slot, so the two tags do not overwrite each other.
        view.setTag(R.id.card_id,this);
        return new VideoNearbyHeaderCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder,int position, Context context, String tabID) {
        if( holder == null
                || holder.itemView == null
                || context == null){
            return ;
        }
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabID).size();
        // Guards the list lookup: with 5 items, positions 0 to 4 bind and 5 is skipped, and an
        // empty list skips every position.
        if( (position >= 0 && position <= (dataCount - 1))){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabID).get(position);
            View itemView = holder.itemView;
            currentItem = item;
            // The cast has no type check, so the holder must come from createViewHolder, whose
            // holder constructor sets this tag.
            VideoNearbyHeaderCardHolder vHolder = (VideoNearbyHeaderCardHolder) itemView.getTag();
            vHolder.openButton.setOnClickListener(this);
            // Modes 0, 1 and 3 hide the group and 2 shows it. Any other value leaves the group as
            // the recycled view had it.
            switch (this.visibilityMode){
                case 0:
                case 1:
                case 3:
                    VideoNearbyHeaderCardHolder.getLocationGroup(vHolder).setVisibility(View.GONE);
                    break;
                case 2:
                    VideoNearbyHeaderCardHolder.getLocationGroup(vHolder).setVisibility(View.VISIBLE);
                default:break;
            }


        }
    }

    public static class  VideoNearbyHeaderCardHolder extends RecyclerView.ViewHolder {
        public final Group locationGroup;
        public final View openButton;
        public VideoNearbyHeaderCardHolder(View itemView) {
            super(itemView);
            locationGroup = itemView.findViewById(R.id.location_group);
            // The group lists the icon, the text, the open button and the recommend text, so one
            // visibility change on the group applies to all four.
            locationGroup.setReferencedIds(new int[]{R.id.imageView7,R.id.textView7,R.id.nearby_header_location_open,R.id.recommend_tv});
            openButton = itemView.findViewById(R.id.nearby_header_location_open);
            itemView.setTag(this);
        }
        public static Group getLocationGroup(VideoNearbyHeaderCardHolder vHolder) {
            return vHolder.locationGroup;
        }
    }
}
