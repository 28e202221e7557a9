/*
 * Builds the tag chips in a layout and maps each chip back to a position for click handling.
 * addTagView creates a styled TextView for a tag, records its position in viewPositions and
 * appends it to the parent. renderTags clears the parent, the map and the counter before adding
 * every tag again. A click on a chip goes through onClick to the ItemClickListener together with
 * the stored position.
 */
package com.app.user.hostTag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import com.app.user.hostTag.model.TagModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类负责：主播标签绘制类
 */

public class HostTagView implements View.OnClickListener {
    /**
     * 未选中
     */
    public static final int UNSELECT = 2;
    /**
     * 选中
     */
    public static final int SELECT = 1;

    /**
     * Position given to the next chip; it grows by one for each chip actually added and only
     * renderTags resets it.
     */
    public int nextPosition = 0;
    /**
     * Keyed by chip view so that onClick can look up which position was clicked.
     */
    public Map<View, Integer> viewPositions = new HashMap<>();

    public int tagStyle;

    /**
     * Must be set before any chip is clicked, because onClick calls it without a null check.
     */
    public ItemClickListener listener;

    public void addTagView(TagModel model, int type, ViewGroup parentView, Context mContext) {
        addTagView(model, type, parentView, mContext, -1);
    }

    @Override
    public void onClick(View view) {
        // The view must have been added through addTagView since the last renderTags; otherwise
        // the lookup gives null and unboxing it throws.
        listener.onTagClick(view, viewPositions.get(view));
    }

    /**
     * index is never read, so chips are always appended at the end. A tag with an empty hash name,
     * or whose display name or hash alias Color.parseColor rejects, is skipped and uses no
     * position.
     */
    public void addTagView(TagModel model, int type, ViewGroup parentView, Context mContext, int index) {
        if (model != null && !model.getHashName().isEmpty()) {
            //color展示为空，取消展示动作
            try {
                // Both values are parsed only as a check; the results are unused and the styling
                // below parses them again.
                int color1 = Color.parseColor(model.getDisplayName());
                int color2 = Color.parseColor(model.getHashAlias());
            } catch (Exception ex) {
                return;
            }
            GradientDrawable drawable = new GradientDrawable();
            TextView view = new TextView(mContext);
            switch (type) {
                case UNSELECT:
                    // With tagStyle 16, an unselected chip gets a fixed fill, a 1px outline in
                    // colour -1 and white text. Otherwise it gets rounded corners, the hash alias
                    // as text and outline colour, and the display name as its fill.
                    if (tagStyle == 16) {
                        drawable.setColor(Color.parseColor("#00000000"));
                        drawable.setStroke(1, -1);
                        view.setTextColor(Color.WHITE);
                    } else {
                        drawable.setCornerRadius(ScreenUtils2.dp2px(17));
                        view.setTextColor(Color.parseColor(model.getHashAlias()));
                        drawable.setStroke(1, Color.parseColor(model.getHashAlias()));
                        drawable.setColor(Color.parseColor(model.getDisplayName()));
                    }
                    break;
                // Selected chips are filled with the hash alias colour, have rounded corners and
                // use white text.
                case SELECT:
                    drawable.setColor(Color.parseColor(model.getHashAlias()));
                    drawable.setCornerRadius(ScreenUtils2.dp2px(17));
                    view.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets 7dp side margins; the start and end calls keep them correct in right-to-left
            // layouts.
            params.setMargins(ScreenUtils2.dp2px(7), 0, ScreenUtils2.dp2px(7), 0);
            params.setMarginStart(ScreenUtils2.dp2px(7));
            params.setMarginEnd(ScreenUtils2.dp2px(7));

            view.setPaddingRelative(ScreenUtils2.dp2px(12), ScreenUtils2.dp2px(7), ScreenUtils2.dp2px(12), ScreenUtils2.dp2px(7));
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setText(model.getTagImage());
            view.setTextSize(16);
            view.setBackground(drawable);
            view.setLayoutParams(params);
            // Recorded before nextPosition grows, so the first chip added after a reset gets 0.
            viewPositions.put(view, nextPosition);
            view.setOnClickListener(this);
            parentView.addView(view);
            nextPosition += 1;
        }
    }

    /**
     * Rebuilds every chip from scratch so that each one's state matches its model's selected flag,
     * with positions restarting at 0.
     */
    public void renderTags(List<TagModel> tagModels, ViewGroup parentView, Context mContext) {
        parentView.removeAllViews();
        viewPositions.clear();
        nextPosition = 0;
        for (TagModel model : tagModels) {
            if (model.isSelected()) {
                addTagView(model, SELECT, parentView, mContext, -1);
            } else {
                addTagView(model, UNSELECT, parentView, mContext, -1);
            }
        }
    }

    public interface ItemClickListener {
        void onTagClick(View view, int position);
    }
}
