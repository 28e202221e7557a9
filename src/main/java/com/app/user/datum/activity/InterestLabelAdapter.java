/*
 * Grid adapter over a list of InterestBean groups shared with InterestLabelActivity. A type-2 item
 * is an inline child row that spans three columns and sits below the row of the tapped parent. On
 * a parent click, any existing child row is removed first. expandItem then chooses the insert
 * index and records expandedPosition and selectedPosition, and insertChildRow builds and inserts
 * the child at that index. Because of this, the click handler keeps at most one child row in the
 * list. The click then goes on to InterestLabelActivity.onLabelClick.
 */
package com.app.user.datum.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.datum.callback.InterestLabelCallback;
import app.user.datum.callback.Tagged;

import com.app.user.InterestBean;
import com.app.user.datum.holder.LabelChildViewHolder;
import com.app.user.datum.holder.LabelParentViewHolder;
import com.joyinme.cheezlive.R;

import java.util.List;

public class InterestLabelAdapter extends RecyclerView.Adapter {

	public Context context;
	public List<InterestBean> labels;
	//Notified when a parent label is clicked
	public LabelClickListener clickListener;
	//Position of the inserted child row, -1 when none
	public int expandedPosition = -1;
	/**
	 * Index of the parent whose labels the child row shows, -1 when collapsed. onBindViewHolder
	 * reads it for the type-2 row, and the click handler compares it to detect a second tap on the
	 * same parent.
	 */
	public int selectedPosition = -1;

	public InterestLabelAdapter(Context mContext, List<InterestBean> list) {
		this.context = mContext;
		this.labels = list;
	}

	/**
	 * Must follow expandItem with the same list size and parent position. Both use the same row
	 * test, so the child lands at the index expandItem stored in expandedPosition.
	 */
	public final void insertChildRow(int spanAppendPos, InterestBean parent, int parentPos) {
		InterestBean child = new InterestBean(2);
		child.setTabType(parent.getTabType());
		child.setSelected(parent.selected);
		// The click handler has just cleared showMark on every item, so only the expanded parent
		// ends up marked.
		parent.showMark = true;
		child.setLabelList(parent.labelList);

		int maxRow = getItemCount() / 3;
		int currentRow = parentPos / 3;
		boolean isAppend = currentRow < maxRow ? false : true;
		if (isAppend) {//It need append at the end if parent in the last row of the page.
			labels.add(child);
		} else {
			labels.add(spanAppendPos, child);
		}
	}

	@Override
	public int getItemCount() {
		return labels.size();
	}

	@Override
	public int getItemViewType(int position) {
		return labels.get(position).getType();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = getItemViewType(position);
				if (viewType == 1) {
					return 1;
				} else if (viewType == 2) {
					return 3;
				}
				return 1;
			}
		});
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == 2) {//Child label opening status
			LabelChildViewHolder childViewHolder = (LabelChildViewHolder) holder;
			// The child row binds its parent's bean, not its own item, so selectedPosition must
			// point at the parent while a child row exists.
			InterestBean childItem = labels.get(selectedPosition);
			childViewHolder.bindPosition(selectedPosition, childItem, new ChildTag(this));
		} else {//Expand label when clicking the parent label
			LabelParentViewHolder parentViewHolder = (LabelParentViewHolder) holder;
			InterestBean parent = labels.get(position);
			parentViewHolder.bind(parent);
			parentViewHolder.labelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Until setListener is called, taps change nothing.
					if (clickListener == null) {
						return;
					}
					parent.selected = !parent.selected;
					final int clickPos = position;
					for (InterestBean label : labels) {
						label.showMark = false;
					}
					int lastExpandPos = expandedPosition;
					// Expand. No child row exists, so the clicked index is already the parent's
					// index in a list without a child.
					if (expandedPosition == -1) {//onExpand
						int nextSpanPosition = expandItem(clickPos);
						insertChildRow(nextSpanPosition, parent, clickPos);
						notifyDataSetChanged();
					} else if (clickPos == selectedPosition) {//onCollapse
						labels.remove(lastExpandPos);
						selectedPosition = -1;
						expandedPosition = -1;
						notifyDataSetChanged();
					} else if (clickPos < lastExpandPos) {//Move expand to new position
						labels.remove(lastExpandPos);
						int nextSpanPosition = expandItem(clickPos);
						insertChildRow(nextSpanPosition, parent, clickPos);
						notifyDataSetChanged();
					} else {
						labels.remove(lastExpandPos);
						int nextSpanPosition = expandItem(clickPos - 1);
						insertChildRow(nextSpanPosition, parent, clickPos - 1);
						notifyDataSetChanged();
					}
					// The clicked index is passed, although in the last branch the parent now sits
					// one lower.
					InterestLabelActivity.onLabelClick(((InterestLabelCallback) clickListener).activity, parent, clickPos);
				}
			});
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 2) {
			View rootView = LayoutInflater.from(context).inflate(R.layout.item_interest_label_child, parent, false);
			return new LabelChildViewHolder(rootView, context);
		} else {
			View rootView = LayoutInflater.from(context).inflate(R.layout.item_interest_label_parent, parent, false);
			return new LabelParentViewHolder(rootView);
		}
	}

	/**
	 * Inserts the child after the parent's row of three, or at the end when the parent is in the
	 * last complete or partial row. Example with 8 items: position 4 gives row 1 < 2, so the
	 * insert index is 6. Position 7 gives row 2, which is not less than 2, so the insert index is
	 * 8, the end of the list.
	 */
	public final int expandItem(int position) {
		int spanCount = getItemCount();
		int movePos;
		int maxRow = spanCount / 3;//The maximum number of lines under 3 columns
		int currentRow = position / 3;//The row that holds the position
		boolean isSpan = currentRow < maxRow ? true : false;
		if (isSpan) {
			int row = currentRow;
			movePos = ((row + 1) * 3);
		} else {
			movePos = spanCount;
		}
		expandedPosition = movePos;
		selectedPosition = position;
		return movePos;
	}

	public void setListener(LabelClickListener listener) {
		this.clickListener = listener;
	}

	public interface LabelClickListener {
	}

	/**
	 * The tag an expanded child-label row gets from its InterestLabelAdapter, so that a child
	 * selection can refresh the whole label list.
	 */
	public static class ChildTag implements Tagged {
		public final InterestLabelAdapter adapter;

		public ChildTag(InterestLabelAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
