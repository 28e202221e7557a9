/*
 * Card for a token error state of a personal section. A tap on the refresh view reports event code
 * 1 to the inherited listener, with no item attached.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.joyinme.cheezlive.R;

public class PersonalInsTokenErrorCard extends BaseCard implements View.OnClickListener {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
       return null;
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_refresh_ins) {
            if (this.listener != null) {
                // Reads the type from currentItem, which must be set before the click, unlike the
                // not-bound card, which sends 0.
                this.listener.onCardEvent((byte) 1, null, currentItem.type);
            }
        }
    }
}
