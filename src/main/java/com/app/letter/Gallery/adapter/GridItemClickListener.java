/*
 * When a grid cell is tapped, toggles that photo in or out of ImageGridApter's selection, redraws
 * the cell and notifies the adapter's click listener.
 */
package com.app.letter.Gallery.adapter;

import android.view.View;
import android.widget.Toast;

import app.util.ToastUtils;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;

    public class GridItemClickListener implements View.OnClickListener {
        public final ImageGridApter adapter;
        public final ImageFolderBean bean;
        public final int position;

        public GridItemClickListener(ImageGridApter adapter, ImageFolderBean bean, int position) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (adapter.selectedList.contains(bean)) {
                adapter.selectedList.remove(bean);
            } else {
                int selected = adapter.selectedList.size();
                // The cap applies only when adding. With maxSelect 9 and 9 photos picked, a tenth
                // tap shows a toast and changes nothing.
                if (selected >= adapter.maxSelect) {
                    ToastUtils.showToast(adapter.context,adapter.context.getResources().getString(R.string.chat_select_pic_tip) ,Toast.LENGTH_SHORT);
                    return;
                }
                adapter.selectedList.add(bean);
            }
            // position was captured at bind time, and redrawing it makes onBindViewHolder update
            // the check and cover. The outer listener gets -1, not a position.
            adapter.notifyItemChanged(position);
            if (adapter.clickListener != null) {
                adapter.clickListener.onItemClick(v, -1);
            }
        }
}
