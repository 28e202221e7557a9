/*
 * Base for home-page cards that draw an optional label over a video item. HomeCommonCardHolder
 * holds the label views, and bindLabel takes a video and such a holder. bindLabel picks the label
 * style from the label's type and sets each view's visibility, background, image and text.
 */
package com.app.homepage.view.card;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.config.AppUtils;

import com.app.homepage.R;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

public abstract class HomeCommonCard extends BaseCard {
    /**
     * Finds the label views by id. Unlike the other card holders it does not tag the item view,
     * and any view missing from the layout stays null.
     */
    public static class HomeCommonCardHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper labelImage;
        public FrescoImageWarpper labelImage2;
        public View labelLayout;
        public TextView labelText;
        public LowMemImageView starBorder;
        public View labelBg;

        public HomeCommonCardHolder(View itemView) {
            super(itemView);
            this.labelLayout = itemView.findViewById(R.id.label_layout);
            this.labelBg = itemView.findViewById(R.id.label_layout_bg);
            this.labelImage = itemView.findViewById(R.id.label_img);
            this.labelText = itemView.findViewById(R.id.label_txt);
            this.labelImage2 = itemView.findViewById(R.id.label_img_2);
            this.starBorder = itemView.findViewById(R.id.star_border);
        }
    }

    public HomeCommonCard() {
        super();
    }

    /**
     * Shows at most one label style. Types 1 and 5 use the layout with a background, image and
     * text, and type 2 uses only the second image. Every other case hides the layout and both
     * images.
     */
    public void bindLabel(VideoDataInfo info, HomeCommonCard.HomeCommonCardHolder holder) {
        // Missing info, a missing holder or any of the five checked views missing returns without
        // changing visibility.
        if(info == null || holder == null || holder.labelLayout == null || holder.labelImage == null || holder.labelText == null || holder.labelImage2 == null) {
            return;
        }

        VideoDataInfo.LabelInfo labelInfo = info.getLabelInfo();
        // No label, or a type outside the range the label reports as valid, hides the layout and
        // both images.
        if(labelInfo == null || !labelInfo.isTypeInRange()) {
            holder.labelLayout.setVisibility(View.GONE);
            holder.labelImage.setVisibility(View.GONE);
            holder.labelImage2.setVisibility(View.GONE);
            return;
        }

        switch(labelInfo.type) {
            case 1: {
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.labelImage.setVisibility(View.VISIBLE);
                holder.labelImage2.setVisibility(View.GONE);
                int color;
                try {
                    // The label's color string is parsed here. A null or malformed value throws
                    // and falls back to the fixed default color.
                    color = Color.parseColor(labelInfo.color);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    color = Color.parseColor("#99000000");
                }

                // All four corners use the same 8dp radius converted to pixels.
                float radius = ScreenUtils2.dp2px(8.0F);
                Drawable background = AppUtils.createRoundedDrawable(radius, radius, radius, radius, color);
                holder.labelBg.setBackground(background);
                // labelImage was made visible above, and it is hidden again here if there is no
                // image URL.
                if(TextUtils.isEmpty(labelInfo.img)) {
                    holder.labelImage.setVisibility(View.GONE);
                }
                else {
                    holder.labelImage.setVisibility(View.VISIBLE);
                    holder.labelImage.loadImage(labelInfo.img, 0);
                }

                if(TextUtils.isEmpty(labelInfo.text)) {
                    holder.labelText.setVisibility(View.GONE);
                }
                else {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.labelText.setText(labelInfo.text);
                }

                break;
            }
            // Type 2 hides the whole labelled layout and shows only the second image, and only
            // when a URL is present.
            case 2: {
                holder.labelLayout.setVisibility(View.GONE);
                holder.labelImage.setVisibility(View.GONE);
                if(TextUtils.isEmpty(labelInfo.img)) {
                    holder.labelImage2.setVisibility(View.GONE);
                }
                else {
                    holder.labelImage2.setVisibility(View.VISIBLE);
                    holder.labelImage2.loadImage(labelInfo.img, 0);
                }

                break;
            }
            case 5: {
                // Type 5 without text hides everything, even if an image URL is set.
                if(TextUtils.isEmpty(labelInfo.text)) {
                    holder.labelLayout.setVisibility(View.GONE);
                    holder.labelImage.setVisibility(View.GONE);
                    holder.labelImage2.setVisibility(View.GONE);
                }
                else {
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.labelImage.setVisibility(View.VISIBLE);
                    holder.labelImage2.setVisibility(View.GONE);
                    // The color string must contain a comma to be used as a gradient. For example,
                    // "#FF0000" falls back to the default pair, while "#FF0000,#00FF00" is passed
                    // on as is.
                    String colors = TextUtils.isEmpty(labelInfo.color) || !labelInfo.color.contains(",") ? "#99000000,#99000000" : labelInfo.color;
                    float radius = ScreenUtils2.dp2px(8.0F);
                    Drawable background = AppUtils.createGradientDrawable(radius, radius, radius, radius, colors);
                    holder.labelBg.setBackground(background);
                    if(TextUtils.isEmpty(labelInfo.img)) {
                        holder.labelImage.setVisibility(View.GONE);
                    }
                    else {
                        holder.labelImage.setVisibility(View.VISIBLE);
                        holder.labelImage.loadImage(labelInfo.img, 0);
                    }

                    if(TextUtils.isEmpty(labelInfo.text)) {
                        holder.labelText.setVisibility(View.GONE);
                    }
                    else {
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.labelText.setText(labelInfo.text);
                    }
                }

                break;
            }
            // Reached for any type the range check accepted other than 1, 2 and 5.
            default: {
                holder.labelLayout.setVisibility(View.GONE);
                holder.labelImage.setVisibility(View.GONE);
                holder.labelImage2.setVisibility(View.GONE);
                break;
            }
        }
    }
}
