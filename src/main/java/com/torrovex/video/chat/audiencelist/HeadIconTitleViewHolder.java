/*
 * Holds the single TextView of a section title row, which HeadIconAdapter fills with the title's
 * name and count.
 */
package com.torrovex.video.chat.audiencelist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

public class HeadIconTitleViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public HeadIconTitleViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.chat_live_title);
    }
}
