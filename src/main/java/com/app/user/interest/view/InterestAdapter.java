/*
 * Shows interest tags as chips in one of three modes: 1 toggles tags of the selected category, 2
 * shows every selected tag across categories with a close icon, and 3 shows a category's allList
 * for adding. getDisplayTags picks the source list by mode and is read again for the count and for
 * every bind. Clicks change the InterestBean lists directly, and in modes 2 and 3 they then re-set
 * the shared LiveData so observers refresh. updateTags diffs the flattened selection against the
 * shown tags and sends the changes to this adapter and to updateCallback.
 */
package com.app.user.interest.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.user.InterestBean;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder> {
    /**
     * Modes 1, 2 and 3 as above. Any other value hides the close icon, applies no styling, and a
     * click only redraws.
     */
    public int mode;
    public InterestBean selectedBean;
    public MutableLiveData<List<InterestBean>> interestData;
    /**
     * Used only in mode 2. updateTags replaces this list instead of changing it, so the diff can
     * compare the old and new lists.
     */
    public List<String> visibleTags = new ArrayList<>();

    public ListUpdateCallback updateCallback;

    public InterestAdapter(int mode) {
        this.mode = mode;
    }

    public void setInterestData(MutableLiveData<List<InterestBean>> listLiveData) {
        interestData = listLiveData;
    }

    public final List<String> getDisplayTags() {
        if (mode == 2) {
            return visibleTags;
        } else {
            // Returns allList itself, so edits to the bean show on the next bind. With no bean the
            // list is empty.
            return selectedBean == null ? new ArrayList<>() : selectedBean.allList;
        }
    }

    @NonNull
    @Override
    public InterestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InterestViewHolder(CommonStrings.inflate(parent, R.layout.item_interest_all, parent, false));
    }

    public void setSelectedBean(InterestBean selectedBean) {
        this.selectedBean = selectedBean;
        notifyDataSetChanged();
    }


    /**
     * Flattens selectList of every category in order; categories holding [a] and [b,c] give
     * [a,b,c]. The diff is computed with move detection on.
     */
    public void updateTags(List<InterestBean> list) {
        List<String> tags = new ArrayList<>();
        if (list != null) {
            for (InterestBean interestBean : list) {
                tags.addAll(interestBean.selectList);
            }
        }
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new InterestAdapter.DiffCallback(visibleTags, tags), true);
        diffResult.dispatchUpdatesTo(this);
        diffResult.dispatchUpdatesTo(updateCallback);
        visibleTags = tags;
    }

    @Override
    public void onBindViewHolder(@NonNull InterestViewHolder holder, int position) {
        String tag = getDisplayTags().get(position);

        holder.nameView.setText(getDisplayTags().get(position));
        //显示删除按钮
        holder.closeView.setVisibility(this.mode == 2 ? View.VISIBLE : View.GONE);
        //编辑模式视图显示不同分支
        if (mode == 1) {
            // Mode 1 needs a non-null selectedBean. A tag is highlighted when it is in that
            // category's selectList.
            holder.itemView.setBackgroundResource(selectedBean.selectList.contains(tag) ? R.drawable.bg_interest_select : R.drawable.bg_interest_unselect);
            holder.nameView.setTextColor(selectedBean.selectList.contains(tag) ? 0xFFFFD500 : 0xFF7A7A7A);
        } else if (mode == 3) {
            holder.itemView.setBackgroundResource(R.drawable.bg_interest_unselect);
            holder.nameView.setTextColor(0xFF7A7A7A);
        } else if (mode == 2) {
            holder.itemView.setBackgroundResource(R.drawable.bg_interest_select);
            holder.nameView.setTextColor(0xFFFFD500);
        }
        //处理item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 only toggles membership in selectList and doesn't re-set the LiveData, so
                // only this adapter's notify redraws it.
                if (mode == 1) {
                    if (selectedBean.selectList.contains(tag)) {
                        selectedBean.selectList.remove(tag);
                    } else {
                        selectedBean.selectList.add(tag);
                    }

                } else if (mode == 2) {
                    //编辑时标签放入
                    List<InterestBean> beans = interestData.getValue();
                    // Moves the tag from the first category whose selectList holds it back into
                    // that category's allList, then re-sets the LiveData so its observers see the
                    // removal.
                    for (InterestBean interestBean : beans) {
                        if (interestBean.selectList.contains(tag)) {
                            interestBean.selectList.remove(tag);
                            interestBean.allList.add(tag);
                            break;
                        }
                    }
                    interestData.setValue(beans);
                } else if (mode == 3) {
                    //添加标签放入
                    selectedBean.selectList.add(tag);
                    // Moves the tag from allList to selectList, then writes the bean back at its
                    // stored position before re-setting the LiveData.
                    selectedBean.allList.remove(tag);
                    List<InterestBean> beans = interestData.getValue();
                    // selectedBean.position must equal the bean's index in the list, or another
                    // category is overwritten.
                    beans.set(selectedBean.position, selectedBean);
                    interestData.setValue(beans);
                }
                //通知多视图更新
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return getDisplayTags().size();
    }

    public void setUpdateCallback(ListUpdateCallback callback) {
        updateCallback = callback;
    }

    public static class DiffCallback extends DiffUtil.Callback {
        public List<String> oldList;
        public List<String> newList;

        public DiffCallback(List<String> oldList, List<String> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Tags are compared by text alone and contents by the same test, so equal strings
            // count as the same item.
            return TextUtils.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }


    public static class InterestViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final View closeView;

        public InterestViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.select_tag_item_name);
            closeView = itemView.findViewById(R.id.img_close);
        }
    }
}
