/*
 * Shows recommended anchors as cards of a fixed height, each with a user name, a large avatar with
 * rounded corners, and a live badge. onCreateViewHolder ignores the view type and always builds
 * the same holder through createHolder. The framework's onBindViewHolder casts to RecommendHolder
 * and forwards to the typed overload, which fills the card. The corner radius is read once in the
 * constructor and reused on every bind.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.LiveMeCommonFlavor;
import com.app.homepage.view.card.BaseCard;
import com.app.letter.view.BO.RecommendAnchorsBean;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;

import java.util.List;

/**
 * 推荐适配器
 */
public class RecommendBeautyAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<RecommendAnchorsBean> items;
    public Context context;
    /**
     * The general_card_corner dimension in pixels, truncated to int and applied to all four
     * corners.
     */
    public int cornerRadius;

    public RecommendBeautyAdapter(Context context, List<RecommendAnchorsBean> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        cornerRadius = (int) this.context.getResources().getDimension(R.dimen.general_card_corner);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder();
    }

    @NonNull
    public RecommendHolder createHolder() {
        // Inflated with a null parent, so the layout params on the item layout's root are not
        // applied; the holder sets the card height itself.
        View view = inflater.inflate(R.layout.chat_recommend_item, null);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to RecommendHolder always holds.
        onBindViewHolder((RecommendHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull RecommendHolder holder, int position) {
        // A null entry leaves the recycled card showing its previous content.
        RecommendAnchorsBean item = items.get(position);
        if (item != null) {
            holder.nameView.setText(item.getUname());
            if(LiveMeCommonFlavor.isRestricted()){
                holder.levelView.setVisibility(View.GONE);
            }else{
                holder.levelView.setVisibility(View.GONE);
            }
            holder.avatarView.setImageURI(item.getBigFace());
            // A fresh hierarchy with the rounding params is built and set on every bind, replacing
            // the view's existing one.
            DraweeView draweeView = holder.avatarView;
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
            GenericDraweeHierarchy hierarchy = builder.build();
            hierarchy.setRoundingParams(roundingParams);
            draweeView.setHierarchy(hierarchy);
            String liveStatus = item.getLiveStatus();
            // Only the exact string "1" shows the live badge; null or any other value hides it.
            holder.livingView.setVisibility("1".equals(liveStatus) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public FrescoImageWarpper avatarView;
        public ImageView levelView;
        public LinearLayout livingView;

        public RecommendHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            avatarView = (FrescoImageWarpper) itemView.findViewById(R.id.img_big_face);
            levelView = (ImageView) itemView.findViewById(R.id.layout_level);
            livingView = (LinearLayout) itemView.findViewById(R.id.img_living);
            // Sets the card height to BaseCard.itemWidth once, when the holder is created, so
            // every card keeps that height across rebinds.
            BaseCard.setViewHeight(itemView, BaseCard.itemWidth);
        }
    }

}
