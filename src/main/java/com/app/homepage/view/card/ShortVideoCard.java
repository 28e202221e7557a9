/*
 * Declares a card on CommentBaseCard that also acts as a click listener, with a nested holder
 * type. As written, createViewHolder returns null, and binding and clicks have no effect.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShortVideoCard extends CommentBaseCard implements View.OnClickListener{
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        return null;
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder,int position, Context context, String tabID) {

    }

    @Override
    public void onClick(View v) {

    }

    public static class ShortVideoCardHolder extends RecyclerView.ViewHolder{

        protected ShortVideoCardHolder() {
            super(null);
        }
    }
}
