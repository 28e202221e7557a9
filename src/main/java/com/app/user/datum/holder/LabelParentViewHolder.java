/*
 * Binds one interest group tile: the emoji on its own line followed by the tab text, a mark icon
 * shown by showMark, and the selected state applied to both the layout and the title.
 */
package com.app.user.datum.holder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.user.InterestBean;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.R;

/**
 * The title view id comes from com.ralviria.recordlib.R, while the other two ids come from the app's R.
 */
public class LabelParentViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    public ConstraintLayout labelLayout;
    private LowMemImageView selectIcon;

    public LabelParentViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_content);
        labelLayout = (ConstraintLayout) itemView.findViewById(com.joyinme.cheezlive.R.id.layout_interest_label);
        selectIcon = (LowMemImageView) itemView.findViewById(com.joyinme.cheezlive.R.id.low_select);
    }

    public void bind(InterestBean interestLabel) {
        // The builder starts with the emoji and a newline, then CommonStrings.appendStrToView
        // receives it with the tab text and the title view.
        StringBuilder builder = new StringBuilder();

        // 设置标签
        builder.append(interestLabel.emoji).append("\n");
        CommonStrings.appendStrToView(builder,
                interestLabel.tabText, titleText);

        // GONE rather than INVISIBLE, so a hidden mark takes no space.
        selectIcon.setVisibility(interestLabel.showMark ? View.VISIBLE : View.GONE);
        // Both the container and the title get the selected flag, so state-based styling on either
        // follows the group's selection.
        labelLayout.setSelected(interestLabel.selected);
        titleText.setSelected(interestLabel.selected);
    }
}
