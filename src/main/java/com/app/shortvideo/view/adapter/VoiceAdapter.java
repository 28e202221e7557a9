/*
 * Shows the presenter's voiceItems list as a row of equal tiles and tracks one chosen item through
 * each TimedEffect's enabled flag, mirrored in selectedItem. A tap enables the tapped item, clears
 * the previous one, passes the item's volume to the callback's onPitchChanged and rebinds every
 * row. clearSelection drops the choice without any callback. The list is the presenter's own
 * object, so enabled flags changed here are seen by anything else holding it.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bgm.VoiceChangePresenter;
import app.stream.model.TimedEffect;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter {
    public Context context;
    public int itemWidth;
    public int itemHeight;
    public TimedEffect selectedItem;
    public List<TimedEffect> items;
    public VoiceChangePresenter voiceData;

    public VoiceChangePresenter.VoiceChangeCallback selectListener;

    public VoiceAdapter(Context context, VoiceChangePresenter voiceData, MediaEditHelper helper, VoiceChangePresenter.VoiceChangeCallback selectListener) {
        this.context = context;
        this.voiceData = voiceData;
        items = this.voiceData.voiceItems;
        this.selectListener = selectListener;
        long screenWidth = BloodEyeApplication.screenWidth;
        // Tiles fill the screen width with a dpToPx(10) gap before, between and after them, so n
        // items leave n + 1 gaps; e.g. width 1080 px, gap 30 px and 5 items give (1080 - 180) / 5
        // = 180 px wide and 180 * 5 / 4 = 225 px tall.
        itemWidth = (int) ((screenWidth - ScreenUtils2.dpToPx(10.0F) * (items.size() + 1)) / items.size());
        itemHeight = itemWidth * 5 / 4;

        // With no pitch shift set on the helper, every item whose volume is 0 starts out enabled,
        // so the neutral entry shows as chosen; otherwise the flags stay as the presenter holds
        // them.
        if (helper.getSemiTones() == 0f) {
            for (TimedEffect timedEffect : items) {
                if (timedEffect.volume == 0f) {
                    timedEffect.enabled = true;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since all rows share one layout.
        return createViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((VoiceAdapter.ViewHolder) holder, position);
    }

    public ViewHolder createViewHolder() {
        // Inflated without a parent, so the ViewHolder constructor has to set the container's
        // width and height explicitly.
        View v = LayoutInflater.from(context).inflate(R.layout.item_voice, null);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimedEffect effect = items.get(position);
        holder.nameText.setText(effect.name);
        holder.coverImage.setResource(effect.startMs);
        // Binding also updates selectedItem, so the enabled item becomes the one that a later tap
        // or clearSelection turns off.
        if (effect.enabled) {
            holder.container.setSelected(true);
            selectedItem = effect;
        } else {
            holder.container.setSelected(false);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item that is already chosen changes nothing and sends no callback,
                // but still rebinds all rows.
                if (!effect.enabled) {
                    effect.enabled = true;
                    if (selectedItem != null) {
                        selectedItem.enabled = false;
                    }
                    selectedItem = effect;
                    if (selectListener != null) {
                        selectListener.onPitchChanged(selectedItem.volume);
                    }

                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does nothing when no item is chosen; otherwise it deselects that item and redraws, without
     * notifying the callback.
     */
    public void clearSelection() {
        if (selectedItem != null) {
            selectedItem.enabled = false;
            selectedItem = null;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public TextView nameText;
        public LowMemImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.layout_container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            container.setLayoutParams(params);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            coverImage = (LowMemImageView) itemView.findViewById(R.id.img_cover);
        }
    }
}
