/*
 * Toggles one card's photo in ImageRecycleAdapter's selection, keeping selectPosition a 1-based
 * order and enforcing the adapter's maxSelect.
 */
package com.app.letter.Gallery.adapter;

import android.view.View;
import android.widget.Toast;

import app.util.ToastUtils;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;

public class RecycleSelectListener implements View.OnClickListener {
    public final ImageRecycleAdapter adapter;
    public final ImageFolderBean bean;
    public final ImageRecycleAdapter.RecycleViewHolder holder;

    public RecycleSelectListener(ImageRecycleAdapter adapter, ImageFolderBean bean, ImageRecycleAdapter.RecycleViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedList.contains(bean)) {
            adapter.selectedList.remove(bean);
            // After a removal the remaining photos are renumbered, and each is redrawn at the
            // position stored at bind. From A(1), B(2), C(3), unpicking A gives B(1), C(2) and
            // refreshes both rows.
            for (int i = 0, len = adapter.selectedList.size(); i < len; i++) {
                adapter.selectedList.get(i).selectPosition=(i+1);
                adapter.notifyItemChanged(adapter.selectedList.get(i).position);
            }
            // This row's check is set directly, not through notifyItemChanged.
            holder.checkText.setEnabled(false);
        } else {
            int selected = adapter.selectedList.size();
            // With maxSelect 9 and 9 photos picked, adding shows a toast and returns before the
            // outer listener is called.
            if (selected >= adapter.maxSelect) {
                ToastUtils.showToast(adapter.context,adapter.context.getResources().getString(R.string.chat_select_pic_tip) ,Toast.LENGTH_SHORT);
                return;
            }
            adapter.selectedList.add(bean);
            bean.selectPosition=(adapter.selectedList.size());
            holder.checkText.setEnabled(true);
        }
        // The outer listener gets -1 instead of a position, for adds and removals alike.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, -1);
        }


    }
}
