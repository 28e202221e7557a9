/*
 * Feeds a RecyclerView with one dynamic post's detail from a single mixed List<Object>: a
 * DynamicBean header, then CommentBean, EmptyBean and UserInfo rows. getItemViewType maps each
 * item's class to a view type. onCreateViewHolder builds a text, image or video header holder for
 * codes 1000 to 1002 and hands every other code to CardFactory. onBindViewHolder gives the item
 * either to the holder or to the BaseCard stored on the row. Header holders receive both callbacks
 * when they are created, so setCallback and setListener should be called before the list is shown.
 */
package com.app.dynamic.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.ui.ActionCallback;
import app.follow.ui.FeedCallback;

import app.homepage.card.CardFactory;
import app.log2.CommonStrings;

import com.app.follow.DynamicType;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.card.DynamicCommentCard;
import com.app.follow.card.EmptyCard;
import com.app.follow.viewholder.DynamicBaseViewHolder;
import com.app.follow.viewholder.DynamicImageViewHolder;
import com.app.follow.viewholder.DynamicVideoViewHolder;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.joyinme.cheezlive.R;

import java.util.List;

public class DynamicDetaileAdapter extends AbsRecyclerViewAdapter  {

    public final Context context;
    public List<Object> items;
    public FeedCallback listener;
    public ActionCallback callback;
    public DynamicDetaileAdapter(Context context) {
        this.context = context;
        // Ids come from getItemId, which uses each item's hashCode. That hash must stay the same
        // while the item is listed, and two items with equal hashes report the same id.
        setHasStableIds(true);
    }
    /**
     * Load state given to the VideoLastCard row on every bind. It changes only through
     * onItemChanged.
     */
    public int lastCardValue;
    @Override
    public void onItemChanged(int type) {
        lastCardValue = type;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the comment card type, the same as any unrecognised class at
        // the end.
        if (items == null || items.get(position) == null)
            return BaseCard.CardType.CARD_DYNAMIC_DETAILE_EVALUTE.ordinal();

        Object o = items.get(position);

        // onCreateViewHolder checks for header codes 1000, 1001 and 1002 before it indexes
        // CardType.values(). For example, a DynamicBean whose type maps to PIC returns 1001 and
        // gets the image header.
        if (o instanceof DynamicBean) {
            // 动态头部用特殊样式
            DynamicBean bean = (DynamicBean)o;
            if (DynamicType.getValOf(bean.type) == DynamicType.VIDEO)
            {
                return 1002;
            }
            if (DynamicType.getValOf(bean.type) == DynamicType.PIC)
            {
                return 1001;
            }
            return 1000;
        } else if (o instanceof CommentBean) {
            return BaseCard.CardType.CARD_DYNAMIC_DETAILE_EVALUTE.ordinal();
        }else if (o instanceof EmptyBean) {
            return BaseCard.CardType.CAED_EMPTY_NORMAL.ordinal();
        }
        else if (o instanceof UserInfo){
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }

        return BaseCard.CardType.CARD_DYNAMIC_DETAILE_EVALUTE.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An unset or empty list binds nothing.
        if (items == null || items.size() <= 0) {
            return;
        }
        if (holder instanceof DynamicBaseViewHolder) {
            ((DynamicBaseViewHolder) holder).bind((DynamicBean) items.get(position), position);
        } else {
            // Card rows keep their BaseCard on the item view under R.id.card_id. A row without one
            // is left unbound.
            Object tag = holder.itemView.getTag(R.id.card_id);
            if (tag == null || !(tag instanceof BaseCard)) return;

            BaseCard card = (BaseCard) tag;

            // Each card gets its data before bindViewHolder. The comment card gets both callbacks
            // and its CommentBean, and the empty card gets its EmptyBean. Any other card is cast
            // to VideoLastCard and given lastCardValue.
            if (card instanceof DynamicCommentCard){
                ((DynamicCommentCard)card).listener4 = callback;
                ((DynamicCommentCard)card).replyListener = listener;
                ((DynamicCommentCard)card).comment = (CommentBean) items.get(position);
            }
            else if (card instanceof EmptyCard){
                ((EmptyCard)card).data = (EmptyBean) items.get(position);
            }
            else {
                ((VideoLastCard)card).loadState = lastCardValue;
            }
            card.bindViewHolder(holder, position, context, "");

        }
    }

    // 创建ViewHolder
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1000) { // 动态详情文字头部
            View view = CommonStrings.inflate(parent, R.layout.item_dynamic_details_text, parent, false);

            DynamicBaseViewHolder holder = new DynamicBaseViewHolder(view,false,-1);

            holder.setListeners(callback, listener);
            return holder;
        }
        else if (viewType == 1002) { // 动态详情视频头部

            View view = CommonStrings.inflate(parent, R.layout.item_dynamic_details_video, parent, false);
            DynamicVideoViewHolder holder = new DynamicVideoViewHolder(view,false,-1);
            holder.setListeners(callback, listener);
            return holder;

        }
        else if (viewType == 1001) { // 动态详情图片头部
            View view = CommonStrings.inflate(parent, R.layout.item_dynamic_details_image, parent, false);
            DynamicImageViewHolder holder = new DynamicImageViewHolder(view,false,-1);
            holder.setListeners(callback, listener);
            return holder;
        }
        else {
            // Any code other than the three header codes indexes BaseCard.CardType.values(), so it
            // must be an ordinal that getItemViewType returned.
            return CardFactory.createCard(BaseCard.CardType.values() [viewType])
                    .createViewHolder(parent, viewType, context, "");
        }
    }

    public void setCallback(ActionCallback listener) {
        callback = listener;
    }

    public void setListener(FeedCallback listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> items) {
        // Keeps the caller's list itself, so keepOnlyFirst later clears that same list. Every row
        // is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    public void keepOnlyFirst(boolean keepFirst) {
        // Needs a non-null list and, when keepFirst is true, a DynamicBean at index 0. The header
        // is saved before clear() and re-added, so it becomes the only item. Nothing is notified
        // here, so the caller must refresh the view.
        DynamicBean temp = keepFirst ? (DynamicBean) items.get(0) : null;
        items.clear();
        if (temp != null) {
            items.add(temp);
        }
    }
}
