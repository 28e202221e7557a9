/*
 * One horizontal row of interest labels, with each IndexType's data as text. The item's type is
 * used as the view type. Only type-2 labels react to taps, passing the tap through the
 * HorizontalAdapterListener and its holder to the enclosing InterLineAdapter's LineClickListener.
 */
package com.app.person.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.person.page.listener.HorizontalAdapterListener;
import app.person.gift.bean.IndexType;
import app.log2.CommonStrings;

import com.joyinme.cheezlive.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter {

    public List<IndexType> items;
    public HorizontalListener listener;

    /**
     * The context is not kept. The list is held by reference, so later changes to the caller's
     * list change what this adapter shows.
     */
    public HorizontalAdapter(Context context, List<IndexType> items) {
        this.items = items;
    }

    public void setListener(HorizontalListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Different types only separate recycling pools, because onCreateViewHolder inflates the
        // same layout for every type.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        IndexType type = items.get(i);
        HorizontalViewHolder itemViewHolder = (HorizontalViewHolder) viewHolder;
        itemViewHolder.textView.setText(type.data);
        // Only getType() 2 gets a click listener; other labels are bound without one.
        if (type.getType() == 2){
            itemViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both listeners are read at tap time, so ones set after binding still take
                    // effect.
                    if (listener == null){
                        return;
                    }
                    // This requires the listener to be a HorizontalAdapterListener. It walks from
                    // that wrapper's holder to the outer InterLineAdapter and takes whatever
                    // LineClickListener that adapter has at the moment of the tap.
                    InterLineAdapter.LineClickListener clickListener = ((HorizontalAdapterListener)listener).listener.outer().listener;
                    if (clickListener != null){
                        clickListener.onLineClick();
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = CommonStrings.inflate(viewGroup, R.layout.item_horizontal_interest, viewGroup, false);
        return new HorizontalViewHolder(view);
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public HorizontalViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_horizontal_interest);
        }
    }

    /**
     * Has no methods; the click path reaches its target only through the HorizontalAdapterListener
     * cast.
     */
    public interface HorizontalListener{

    }
}
