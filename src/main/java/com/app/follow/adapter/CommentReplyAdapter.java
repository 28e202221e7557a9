/*
 * Shows a comment and its replies in a RecyclerView built from cards. getItemViewType turns each
 * item's class into a BaseCard.CardType ordinal, onCreateViewHolder turns that ordinal back into a
 * card through CardFactory, and onBindViewHolder gives the card its item, the shared cardListener
 * or the load mode before the card binds itself. A CommentBean is drawn as the top card, a
 * CommentReplayInfo as a reply and an EmptyBean as a placeholder. Any other object is drawn as the
 * last-video card, whose state comes from mode.
 */
package com.app.follow.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.ui.ActionCallback;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.EmptyBean;
import com.app.follow.card.CommentTopCard;
import com.app.follow.card.EmptyCard;
import com.app.follow.card.ReplayCard;
import app.homepage.card.CardFactory;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends AbsRecyclerViewAdapter {
    public String pageTag;
    public ActionCallback cardListener;
    public List<Object> items = new ArrayList<>();
    /**
     * Load state handed to VideoLastCard on bind; it changes only through onItemChanged.
     */
    public int mode = 0;
    public Context context;

    public CommentReplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so clearKeepingTop later edits that same
     * list.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-empty list with a CommentBean or null at index 0. The top item is read before
     * clear() and added back only if it is non-null, so [top, r1, r2] becomes [top].
     */
    public void clearKeepingTop() {
        CommentBean top = (CommentBean) items.get(0);
        items.clear();
        if (top != null) {
            items.add(top);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && position < items.size()) {
            Object object = items.get(position);
            if (object instanceof CommentBean) {
                return BaseCard.CardType.CARD_COMMENT_TOP.ordinal();
            } else if (object instanceof CommentReplayInfo) {
                return BaseCard.CardType.CARD_DYNAMIC_REPLY_EVALUTE.ordinal();
            } else if (object instanceof EmptyBean) {
                return BaseCard.CardType.CAED_EMPTY_NORMAL.ordinal();
            }
        }
        // Any other item class, and any position past the end, falls back to the last-video card
        // type.
        return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) return;
        if (items != null && items.size() > 0) {
            // The card object is stored as the view's tag under card_id. If the tag is missing or
            // is not a BaseCard, nothing is bound.
            Object obj = holder.itemView.getTag(R.id.card_id);
            if (obj != null && obj instanceof BaseCard) {
                BaseCard card = (BaseCard) obj;
                // The item and listener are set on the card before bindViewHolder so the card
                // draws with the current row's data. Each cast matches the class test in
                // getItemViewType.
                Object object = items.get(position);
                if (card instanceof CommentTopCard) {
                    ((CommentTopCard)card).comment = (CommentBean) object;
                    ((CommentTopCard)card).listener3 = cardListener;
                }else if (card instanceof ReplayCard) {
                    ((ReplayCard)card).reply = (CommentReplayInfo) object;
                    ((ReplayCard)card).listener5 = cardListener;
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).loadState = mode;
                } else if(card instanceof EmptyCard){
                    ((EmptyCard) card).data = (EmptyBean) items.get(position);
                }
                card.bindViewHolder(holder, position, context, pageTag);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a CardType ordinal from getItemViewType, so values()[viewType] recovers the
        // same constant for the factory.
        return CardFactory.createCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, pageTag);
    }

    @Override
    public void onItemChanged(int Mode) {
        // Only stores the value, with no notify here; a VideoLastCard picks it up at its next
        // bind.
        this.mode = Mode;
    }

    public void setCardListener(ActionCallback cardListener) {
        this.cardListener = cardListener;
    }
}
