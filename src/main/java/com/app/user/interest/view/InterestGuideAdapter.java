/*
 * Supplies a RecyclerView with an effectively endless run of identical rows, each an ImageView
 * showing the same guide background at three screen heights. onCreateViewHolder and
 * onBindViewHolder only cast and forward to inflateViewHolder and bindBackground. The ViewHolder
 * constructor sets the image size once per inflated row, so binding only sets the drawable.
 */
package com.app.user.interest.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

public class InterestGuideAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(CommonStrings.inflate(parent, R.layout.item_interest_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindBackground((ViewHolder) holder);
    }

    public void bindBackground(@NonNull ViewHolder holder) {
        holder.image.setImageResource(R.drawable.bg_interst_guide);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE makes the list practically unbounded, so a smooth scroll toward the
        // last position keeps running for a very long time.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_bg);

            //设置高度
            int height = ScreenUtils2.getScreenHeight()*3;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            // When the inflated layout supplied params they are changed in place, so any
            // constraints they carry are kept. The cast above requires the image's parent to be a
            // ConstraintLayout. Example: a 2340 px tall screen gives each row a 7020 px tall
            // image.
            if(params == null){
                params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            }else {
                params.width =  ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = height;
            }
            image.setLayoutParams(params);
        }
    }
}
