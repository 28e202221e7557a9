/*
 * The innermost level of the nested picker, with one chip per label in a row. Tapping a chip flips
 * the label's selected flag, redraws the row, and toggles the label's text in the selectList of
 * the first category whose allList contains it. It then republishes the whole category list
 * through beansLive so observers see the change. selectedLive is posted true on every tap.
 */
package com.app.user.interest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.InterestLabelBean;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.List;

public class ThirdAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<InterestLabelBean> items;

    public MutableLiveData<List<InterestBean>> beansLive;
    public MutableLiveData<Boolean> selectedLive;


    public ThirdAdapter(List<InterestLabelBean> labels, Context context, MutableLiveData<List<InterestBean>> beansLive, MutableLiveData<Boolean> selectedLive) {
        this.items = labels;
        this.context = context;
        this.beansLive = beansLive;
        this.selectedLive = selectedLive;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InterestLabelBean label = items.get(position);
        InterestLineViewHolder viewHolder = (InterestLineViewHolder) holder;
        viewHolder.label.setText(label.labelContent);
        viewHolder.label.setSelected(label.selected);
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postValue is queued to the main thread, while setValue below dispatches at once,
                // so beansLive observers run before selectedLive observers see true.
                selectedLive.postValue(true);
                //进行选择操作
                label.selected = !label.selected;
                // The whole row is rebound, which also attaches fresh click listeners to every
                // chip.
                notifyDataSetChanged();

                // The list from beansLive is changed in place and then set back as the same
                // object.
                List<InterestBean> beans = beansLive.getValue();


                //beans选择iteration
                loop:
                for (InterestBean bean : beans) {
                    // Labels are matched by text, so if two categories hold the same text, only
                    // the first one is toggled.
                    if (!bean.allList.contains(label.labelContent)) {
                        continue;
                    }

                    // Presence in selectList decides the action: a listed text is removed and an
                    // unlisted one is added, so two taps restore the original list.
                    if (bean.selectList.contains(label.labelContent)) {
                        bean.selectList.remove(label.labelContent);
                        break loop;
                    } else {
                        bean.selectList.add(label.labelContent);
                        break loop;
                    }
                }
                // setValue with the same list instance still notifies observers, because LiveData
                // counts each set as a new version.
                beansLive.setValue(beans);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the root's layout size attributes are ignored, and RecyclerView
        // supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_interest_line, null);
        RecyclerView.ViewHolder viewHolder = new InterestLineViewHolder(view);
        return viewHolder;
    }

    public class InterestLineViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public InterestLineViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_interest_line);
        }
    }
}
