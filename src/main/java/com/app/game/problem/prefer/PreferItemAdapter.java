/*
 * Shows AnswerBean users as avatar images in a RecyclerView, and setItems moves the current user
 * to the front. Tapping an avatar opens that user's card through the manager's AdapterListener,
 * which is reached from the item listener's game adapter. The adapter keeps the list object it was
 * given, so setItems and addItem change the caller's list too.
 */
package com.app.game.problem.prefer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.game.prefer.listener.PreferItemListener;
import app.game.prefer.bean.AnswerBean;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class PreferItemAdapter extends RecyclerView.Adapter {

    public String userId;

    public OnItemClickListener listener;

    /**
     * The same list object passed to the constructor; setItems clears and refills it.
     */
    public ArrayList<AnswerBean> items;

    public Context context;

    public PreferItemAdapter(Context context, ArrayList<AnswerBean> items, String userId) {
        this.context = context;
        this.items = items;
        this.userId = userId;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<AnswerBean> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerBean answerBean = items.get(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.imageView.loadImage(answerBean.face, R.drawable.bg_dialog);

        itemViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be a PreferItemListener whose game adapter has the manager's
                // listener, which opens the voter's user card.
                PreferItemListener itemListener = (PreferItemListener) listener;
                ((PreferGameManager.AdapterListener) itemListener.gameAdapter.listener).onUserClick(answerBean.uid);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.prefer_user_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView imageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (LowMemImageView) itemView.findViewById(R.id.lowImageview);
        }
    }


    public void setItems(ArrayList<AnswerBean> answerBeans) {
        this.items.clear();
        ArrayList<AnswerBean> sorted = new ArrayList<>();
        for (AnswerBean answerBean : answerBeans) {
            // the current user is listed first
            if (UserSession.instance.getUserId().equals(answerBean.uid)) {
                // Inserting at index 0 puts the current user first; if several beans share that
                // uid, the last of them ends up first.
                sorted.add(0, answerBean);
                continue;
            }
            sorted.add(answerBean);
        }
        this.items.addAll(sorted);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end without reordering; only setItems moves the current user first.
     */
    public void addItem(AnswerBean answerBean) {
        items.add(answerBean);
        notifyDataSetChanged();
    }

    /**
     * Declares no methods; onBindViewHolder casts the listener to PreferItemListener.
     */
    public interface OnItemClickListener {
    }
}
