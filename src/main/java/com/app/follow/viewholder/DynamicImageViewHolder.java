/*
 * Extends the feed row for picture posts. Besides the base binding, it lays the post's pictures
 * into a nested grid whose column count follows the picture count. A tapped picture is forwarded
 * to contentListener.onDataLoaded together with the row position.
 */
package com.app.follow.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.adapter.DynamicPicAdapter;

import java.util.List;
import com.app.follow.bean.DynamicBean;
import com.app.homepage.R;

/**
 * 图片类型
 */
public class DynamicImageViewHolder extends DynamicBaseViewHolder {

    /**
     * bind returns right after the base binding when this matches the item's feed_id, which skips
     * rebuilding the grid.
     */
    public String lastFeedId  = "";
    public DynamicPicAdapter picAdapter;
    public RecyclerView picRecyclerView;
    public View spaceView;

    public DynamicImageViewHolder(@NonNull View itemView, boolean showHeader, int viewType) {
        super(itemView, showHeader, viewType);
        // RecyclerView
        picRecyclerView = itemView.findViewById(R.id.recycler_view_image);
        spaceView = itemView.findViewById(R.id.space);
        // 图片适配器
        // A tapped picture opens the viewer at that picture, for this row.
        DynamicPicAdapter.PicClickListener listener = new DynamicPicAdapter.PicClickListener() {
            @Override
            public void onPicClick(List<String> picUrls, int picPosition) {
                // position is read when the tap happens, so it reflects the most recent bind.
                contentListener.onDataLoaded(picUrls, picPosition, position);
            }
        };
        picAdapter = new DynamicPicAdapter(listener);
        picRecyclerView.setAdapter(picAdapter);
        // Disabling nested scrolling stops the inner grid from scrolling on its own inside the
        // feed list.
        picRecyclerView.setNestedScrollingEnabled(false);
   }

    @Override public void bind(DynamicBean item, int position) {
        super.bind(item, position);
        // The base bind has already run, so the text and counts are refreshed even when the grid
        // is skipped.
        if (TextUtils.equals(lastFeedId, item.feed_id)) {
            return;
        }
        // 设置网格布局
        int cSize = 3;
        // One picture gives 1 column, and 2 or 4 pictures give 2, so 4 pictures form a 2x2 grid.
        // Every other count gives 3; for example, 5 pictures fill rows of 3 and 2.
        if(item.content.pic.size() == 1){
            cSize = 1;
        }else if(item.content.pic.size() == 2){
            cSize = 2;
        }else if(item.content.pic.size() == 4){
            cSize = 2;
        }else{
            cSize = 3;
        }
        picRecyclerView.setLayoutManager(new GridLayoutManager(picRecyclerView.getContext(), cSize));
        // 设置数据
        picAdapter.setPics(item);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) spaceView.getLayoutParams();
        // The spacer gets a horizontal weight of 2 only for a one-column grid and 0 otherwise.
        // This changes its share of the row in its constraint chain.
        lp.horizontalWeight = cSize == 1 ? 2 : 0;
        spaceView.setLayoutParams(lp);
    }
}
