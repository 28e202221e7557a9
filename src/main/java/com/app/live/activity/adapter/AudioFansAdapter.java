/*
 * Renders the audio-room fan list from the public fans field. Each HeadIcon row shows its avatar
 * from face, its name, and a short-form count taken from sortOrder. The adapter holds no copy of
 * the data, so callers set fans and notify the adapter; a null list shows as empty.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.uplive.LiveTag;

import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.List;

/**
 * 粉丝列表Adapter
 */
public class AudioFansAdapter extends RecyclerView.Adapter<AudioFansAdapter.FanViewHolder> {


    public List<HeadIcon> fans;

    public LiveTag listener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from ever running against
        // it, since bind indexes the list unchecked.
        return fans == null ? 0 : fans.size();
    }

    @NonNull
    @Override
    public FanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public FanViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_fan, parent, false);
        return new FanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FanViewHolder holder, int position) {
        final HeadIcon item = fans.get(position);

        holder.avatar.setImageURI(item.face);
        holder.name.setText(item.name);
        // Concatenating with an empty string turns whatever formatCountShort returns into a String
        // before it reaches setText.
        holder.contribute.setText("" + UserUtils.formatCountShort(item.sortOrder));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveTag current = AudioFansAdapter.this.listener;
            }
        });
    }

    public static class FanViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView contribute;

        public FanViewHolder(View root) {
            super(root);
            // The root is kept so that binding can attach a click listener to the whole row, not
            // just to one child view.
            this.root  = root;
            avatar     = root.findViewById(R.id.sdv_fan_avatar);
            name       = root.findViewById(R.id.tv_fan_name);
            contribute = root.findViewById(R.id.tv_fan_contribute);
        }
    }
}
