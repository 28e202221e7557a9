/*
 * Fills a RecyclerView grid of personal-page entries from a list of ViewState. An entry whose
 * total is 99998 becomes a full-width line row; every other entry becomes a cell with icon, name
 * and red dot. The context, listDatas and onClickListener fields are public and must be set before
 * rows are created or bound. Every cell is tagged with its ViewState and shares one click
 * listener.
 */
package com.app.user.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emoji.model.ViewState;

import com.joyinme.cheezlive.R;

import java.util.List;

public class MyPersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class MyBottomLineView extends RecyclerView.ViewHolder {
        public MyBottomLineView(View itemView) {
            super(itemView);
        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public TextView redPoit; // 显示的小红点
        public TextView nameText; // 显示的名字
        public ImageView iconImage; // 显示的图片
        public View rootView;

        public MyHolder(View itemView) {
            super(itemView);

            redPoit = itemView.findViewById(R.id.red);
            nameText = itemView.findViewById(R.id.name);
            iconImage = itemView.findViewById(R.id.img);
            redPoit = itemView.findViewById(R.id.red);
            rootView = itemView;
        }
    }

    /**
     * Static and not final; onCreateViewHolder treats any type other than this value as the line
     * row, so the line type 1 depends on this staying 0.
     */
    public static int normalViewType = 0;
    public List<ViewState> listDatas;
    public Context context;
    public android.view.View.OnClickListener onClickListener;

    @Override
    public int getItemCount() {
        if (listDatas != null) {
            return listDatas.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // listDatas is non-null here, since a null list gives a count of 0 and no positions are
        // asked for.
        boolean isBottomLine = 99998 == listDatas.get(position).total;

        if (isBottomLine) {
            return 1;
        } else {
            return normalViewType;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Only applies when the RecyclerView already has a GridLayoutManager at attach time.
            // The line row spans 3 columns, which fills a full row only when the grid has 3 spans;
            // positions past the list end count as one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < listDatas.size()) {
                        boolean isBottomLine = 99998 == listDatas.get(position).total;
                        if (isBottomLine) {
                            return 3;
                        } else {
                            return 1;
                        }
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {
            ViewState state = listDatas.get(position);
            MyHolder exHolder = ((MyHolder) holder);

            // A zero icon resource marks an empty cell; INVISIBLE keeps its grid slot while hiding
            // every part.
            if (state.getCurrent() == 0) {
                exHolder.iconImage.setVisibility(View.INVISIBLE);
                exHolder.redPoit.setVisibility(View.INVISIBLE);
                exHolder.nameText.setVisibility(View.INVISIBLE);
            } else {
                exHolder.iconImage.setImageResource(state.getCurrent());
                exHolder.nameText.setText(state.limit);
                exHolder.iconImage.setVisibility(View.VISIBLE);
                exHolder.nameText.setVisibility(View.VISIBLE);
                // isEnabled decides whether the red dot is shown.
                if (state.isEnabled()) {
                    exHolder.redPoit.setVisibility(View.VISIBLE);
                } else {
                    exHolder.redPoit.setVisibility(View.GONE);

                }
            }


            // The listener gets the ViewState from the root's tag to tell which entry was tapped.
            exHolder.rootView.setTag(state);
            exHolder.rootView.setOnClickListener(onClickListener);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == normalViewType) {
            // Inflating with a null parent drops the layout parameters of the XML root, so the
            // RecyclerView supplies default ones.
            View normalView = LayoutInflater.from(context).inflate(R.layout.layout_mypage_item, null);
            return new MyHolder(normalView);
        } else {
            View normalView = LayoutInflater.from(context).inflate(R.layout.layout_mypage_item_line, null);
            return new MyBottomLineView(normalView);
        }

    }


}
