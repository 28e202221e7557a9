/*
 * Lists share platforms as tiles with an icon and a name, and reports which one was tapped. Each
 * tile is set to a fifth of the screen width. A tap passes the channel's id, not its row position,
 * to the ClickListener. The adapter keeps no selection state.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.share.SharePlatforms;
import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.List;

public class DynamicShareAdapter extends RecyclerView.Adapter {
    public List<SharePlatforms.ShareChannel> items;

    public DynamicShareAdapter(ClickListener listener) {
        items = new ArrayList<>();
        this.listener = listener;
    }

    public void setItems(List<SharePlatforms.ShareChannel> infos) {
        items = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes the call to the typed overload. onCreateViewHolder only returns this class's
        // ViewHolder, so the cast holds.
        onBindViewHolder((ViewHolder)holder, position);
    }

    @NonNull
    public DynamicShareAdapter.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return  new DynamicShareAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_share,null));
    }


    public void onBindViewHolder(@NonNull DynamicShareAdapter.ViewHolder holder, final int position) {
        holder.icon.setImageResource(items.get(position).iconRes);
        holder.nameText.setText(items.get(position).nameRes);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which CommonsSDK.isRapidClick returns true is dropped and never
                // reaches the listener.
                if (CommonsSDK.isRapidClick()) {
                    // 不处理分享
                    return;
                }
                // With no listener set, taps do nothing.
                if (listener != null)
                {
                    listener.onClick(items.get(position).id);
                }
            }
        });
    }

    public static  class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_share);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            // Sets each tile to a fifth of the screen width, so a 1080-pixel-wide screen gives
            // 216-pixel tiles. The view is inflated with a null parent and may have no params yet.
            // In that case new params with wrap-content height are created.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ScreenUtils2.getScreenWidth() / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            else
            {
                params.width = ScreenUtils2.getScreenWidth() / 5;
            }
            itemView.setLayoutParams(params);
        }
    }


    public interface ClickListener  {
        /** The tapped channel's id. */
        void onClick(int position);
    }

    /**
     * Set in the constructor and read on every tap. It may be null.
     */
    public ClickListener listener;
}
