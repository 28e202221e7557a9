/*
 * Defines a card type on CommentBaseCard that is also its own click listener, with a nested holder
 * type. Binding and taps change nothing, and createViewHolder returns null, so this card supplies
 * no row view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InsImgCard extends CommentBaseCard implements View.OnClickListener {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId) {
        return null;
    }

    public static class InsImgCardHolder extends RecyclerView.ViewHolder{
        protected InsImgCardHolder() {
            super(null);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
