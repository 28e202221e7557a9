/*
 * Binds one selectable child label chip: it shows the label text and selected state, and a click
 * flips the bean's selected flag and reports it to the listener.
 */
package com.app.user.datum.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.InterestLabelBean;

import com.app.user.datum.activity.InterestChildAdapter;
import com.joyinme.cheezlive.R;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    private TextView contentText;

    public ChildViewHolder(View itemView) {
        super(itemView);
        contentText = (TextView) itemView.findViewById(R.id.tv_child_content);
    }

    public void bind(final InterestLabelBean interestLabel, final InterestChildAdapter.ChildItemListener listener) {
        // 设置具体内容
        contentText.setText(interestLabel.labelContent);
        contentText.setSelected(interestLabel.selected);

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a click changes nothing, not even the selection flag.
                if (listener == null) {
                    return;
                }
                // 更新Text选择状态
                interestLabel.selected = !interestLabel.selected;
                // The flag is flipped before the listener runs, so the listener sees the new
                // value; the chip's own selected look changes only when it is bound again.
                listener.onChildSelected(interestLabel);
            }
        });
    }
}
