/*
 * Binds the expanded row under an interest group. Its child labels flow in a wrapping flexbox
 * list, and a top arrow is positioned by the row's column. Selecting a child recomputes the parent
 * group's selected flag and refreshes the outer adapter through the ChildTag passed in.
 */
package com.app.user.datum.holder;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.feed.InterestLabelBean;
import app.user.datum.callback.Tagged;

import com.app.user.InterestBean;
import com.app.user.datum.activity.InterestChildAdapter;
import com.app.user.datum.activity.InterestLabelAdapter.ChildTag;
import com.app.view.LowMemImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.joyinme.cheezlive.R;

public class LabelChildViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView childRecyclerView;
    public InterestChildAdapter childAdapter;
    private LowMemImageView arrowTop;

    public LabelChildViewHolder(View itemView, Context context) {
        super(itemView);
        // 初始化内部RecyclerView
        childRecyclerView = (RecyclerView) itemView.findViewById(R.id.child_recyclerview);
        // ROW with WRAP and FLEX_START lays chips left to right, wrapping onto new lines from the
        // start edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        childRecyclerView.setLayoutManager(layoutManager);
        childAdapter = new InterestChildAdapter(context);
        childRecyclerView.setAdapter(childAdapter);

        arrowTop = itemView.findViewById(R.id.low_arrow_top);
    }

    /**
     * tagged must be an InterestLabelAdapter.ChildTag, or the cast in the listener throws a
     * ClassCastException.
     */
    public void bindPosition(int position, final InterestBean interestLabel, final Tagged tagged) {
        // Constraints and margins are reset first because holders are reused; otherwise one
        // position's anchors would carry over to another.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) arrowTop.getLayoutParams();
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        // The arrow follows the column: positions 0 and 3 give remainder 0, left-anchored with
        // 45dp; position 4 gives 1, centered; position 5 gives 2, right-anchored with 40dp.
        switch (position % 3) {
            case 0:
                layoutParams.leftMargin = ScreenUtils2.dpToPx(45.0F);
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            case 1:
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            case 2:
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightMargin = ScreenUtils2.dpToPx(40.0F);
                break;
        }
        arrowTop.setLayoutParams(layoutParams);

        // The items and the listener are replaced on every bind, so the listener always refers to
        // the group currently bound.
        childAdapter.setItems(interestLabel.labelList);
        childAdapter.setListener(new InterestChildAdapter.ChildItemListener() {
            @Override
            public void onChildSelected(InterestLabelBean childLabel) {
                // 根据子项是否有选中更新父标签状态，并刷新列表
                if (!hasSelectedChild(interestLabel)) {
                    interestLabel.selected = false;
                } else {
                    interestLabel.selected = true;
                }
                ((ChildTag) tagged).adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops at the first selected child and returns false for an empty list.
     */
    private boolean hasSelectedChild(InterestBean interestLabel) {
        for (InterestLabelBean label : interestLabel.getLabelList()) {
            if (label.selected) {
                return true;
            }
        }
        return false;
    }
}
