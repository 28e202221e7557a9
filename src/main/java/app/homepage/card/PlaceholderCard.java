/*
 * Card that creates no view holder and binds nothing, so whatever calls createViewHolder has to
 * handle a null holder for this card type.
 */
package app.homepage.card;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;

/**
 * Empty placeholder card.
 *
 * Creates no view holder and binds nothing.
 */
public class PlaceholderCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
    }
}
