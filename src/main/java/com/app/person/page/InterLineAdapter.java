/*
 * Vertical list where each row is a horizontal RecyclerView of interest labels. Binding an
 * IndexPage creates a fresh HorizontalAdapter over its list and gives it a listener that wraps
 * this row's holder. That lets label taps climb back to this adapter's LineClickListener.
 */
package com.app.person.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.person.page.listener.HorizontalAdapterListener;
import app.person.gift.bean.IndexPage;
import app.log2.CommonStrings;

import com.joyinme.cheezlive.R;

import java.util.List;

public class InterLineAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<IndexPage> items;
    public LineClickListener listener;

    /**
     * The list is kept by reference, and updateItems clears and refills that same list, so the
     * caller's list changes with it.
     */
    public InterLineAdapter(Context context, List<IndexPage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = CommonStrings.inflate(viewGroup, R.layout.item_line_interest, viewGroup, false);
        return new LineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LineViewHolder holder = (LineViewHolder) viewHolder;
        IndexPage data = items.get(i);
        // Each bind replaces the row's child adapter with a new one, so nothing inside a row is
        // kept across rebinds.
        HorizontalAdapter adapter = new HorizontalAdapter(context, data.list);
        holder.recyclerView.setAdapter(adapter);
        // Setting this after setAdapter is fine, because the child reads it only when a label is
        // tapped.
        adapter.setListener(new HorizontalAdapterListener(holder));
    }

    /**
     * A null list throws at addAll. Passing the items list itself leaves it empty, since it is
     * cleared before copying.
     */
    public void updateItems(List<IndexPage> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(LineClickListener listener) {
        this.listener = listener;
    }

    public class LineViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public LineViewHolder(View view){
            super(view);
            recyclerView = view.findViewById(R.id.line_recyclerview);
            // The horizontal layout manager is attached once per holder, so binding only swaps the
            // adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        /** The adapter this holder belongs to. */
        public InterLineAdapter outer() {
            return InterLineAdapter.this;
        }
    }

    public interface  LineClickListener{
        /**
         * Called once per tap on a type-2 label in any row.
         */
        void onLineClick();
    }
}
