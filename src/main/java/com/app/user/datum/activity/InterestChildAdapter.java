/*
 * RecyclerView adapter for a flat list of InterestLabelBean items, each inflated from
 * item_child_interest and bound by a ChildViewHolder. The holder also receives the listener.
 * setItems replaces the whole list and redraws every row, and setListener only affects rows bound
 * after it is called.
 */
package com.app.user.datum.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.InterestLabelBean;
import app.log2.CommonStrings;

import com.app.user.datum.holder.ChildViewHolder;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestChildAdapter extends RecyclerView.Adapter {

	public Context context;
	/**
	 * Owned by the adapter, since setItems copies the elements in, so later changes to the
	 * caller's list are not seen until setItems is called again.
	 */
	public List<InterestLabelBean> items = new ArrayList<>();
	public ChildItemListener listener;


	public InterestChildAdapter(Context mContext) {
		this.context = mContext;
	}

	public void setItems(List<InterestLabelBean> data) {
		items.clear();
		// data must not be null, because addAll throws NullPointerException on null.
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		CommonStrings.startBuilder("getItemCount: size: ").append(items.size()).toString();
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates ChildViewHolder instances.
		ChildViewHolder childViewHolder = (ChildViewHolder) holder;
		childViewHolder.bind(items.get(position), listener);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_child_interest, parent, false);
		return new ChildViewHolder(rootView);
	}

	public void setListener(ChildItemListener listener) {
		this.listener = listener;
	}

	public interface ChildItemListener {
		void onChildSelected(InterestLabelBean label);
	}
}
