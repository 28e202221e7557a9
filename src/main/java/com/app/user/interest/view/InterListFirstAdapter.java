/*
 * Shows one row per interest category, and InterestListViewHolder.bind draws each row using the
 * context and the shared list and loading LiveData. The adapter keeps its own list of the category
 * references; updateItems replaces that list and the list LiveData together, then redraws every
 * row.
 */
package com.app.user.interest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterListFirstAdapter extends RecyclerView.Adapter {
    public List<InterestBean> items = new ArrayList<>();
    public Context context;
    public MutableLiveData<List<InterestBean>> interestLiveData;

    public MutableLiveData<Boolean> loadingLiveData;


    public InterListFirstAdapter(Context context, List<InterestBean> list, MutableLiveData<List<InterestBean>> listLiveData,
                                 MutableLiveData<Boolean> loadingLiveData
    ) {
        this.context = context;
        // Copies the references into the adapter's own list, so later adds or removals in the
        // caller's list don't show until updateItems.
        items.addAll(list);
        this.interestLiveData = listLiveData;
        this.loadingLiveData = loadingLiveData;
    }

    public void updateItems(List<InterestBean> list, MutableLiveData<List<InterestBean>> listLiveData) {
        interestLiveData = listLiveData;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InterestBean item = items.get(position);
        // The cast holds because onCreateViewHolder only creates InterestListViewHolder.
        InterestListViewHolder interestListViewHolder = (InterestListViewHolder) holder;
        interestListViewHolder.bind(item, context, interestLiveData, loadingLiveData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the row layout's root are not
        // applied inside the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_tabtype, null);
        return new InterestListViewHolder(view);
    }
}
