/*
 * Grid cells for a gift wall. Each GiftPageBean shows the giver's face, the gift image, its name
 * and its gold value. updateItems replaces the whole contents and redraws.
 */
package com.app.person.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.person.gift.bean.GiftPageBean;

import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    public List<GiftPageBean> items = new ArrayList<>();
    public Context context;

    public GiftAdapter(Activity activity) {
        this.context = activity;
    }

    /**
     * A null list is ignored. Entries are copied into this adapter's own list after clearing it,
     * so the argument must be a different list from items, or nothing would remain to copy.
     */
    public void updateItems(List<GiftPageBean> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // There is no bounds or type check here; this relies on onCreateViewHolder always creating
        // a GiftViewHolder.
        final GiftPageBean item = items.get(i);
        GiftViewHolder holder = (GiftViewHolder) viewHolder;
        holder.avatar.loadImage(item.face, R.drawable.default_icon);
        holder.kindImage.loadImage(item.giftImage, R.drawable.default_icon);
        holder.nameText.setText(item.giftName);
        holder.iconText.setText(item.giftGold);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(com.joyinme.cheezlive.R.layout.item_gift_wall_page, viewGroup, false);
        return new GiftViewHolder(view);
    }


    /**
     * This is an inner class, so each holder keeps a reference to its adapter.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView kindImage;
        public RoundImageView avatar;
        public TextView nameText;
        public TextView iconText;

        public GiftViewHolder(View view) {
            super(view);
            kindImage = view.findViewById(com.joyinme.cheezlive.R.id.low_gift_kind);
            avatar = view.findViewById(com.joyinme.cheezlive.R.id.riv_headImg);
            nameText = view.findViewById(com.joyinme.cheezlive.R.id.tv_gift_name);
            iconText = view.findViewById(com.joyinme.cheezlive.R.id.tv_gift_icon);
            ConstraintLayout constrainLayout = view.findViewById(com.joyinme.cheezlive.R.id.constrain_gift_wall);

        }
    }

}
