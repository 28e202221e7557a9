/*
 * Arranges child views in rows that wrap to a new line when a child plus its horizontal margins
 * would pass the width, and builds those children from a ListAdapter. setAdapter only registers a
 * data observer. Each later change the adapter reports runs populateViews, which discards all
 * children and creates one per adapter position. Taps on a child either go to tagClickListener or
 * update checkedStates and the child's selected state, as selectionMode decides. onMeasure and
 * onLayout apply the same wrap test to child widths that include margins.
 */
package com.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.live.ui.HostTagClickListener;

public class FlowHostTagLayout extends ViewGroup {
	public ListAdapter adapter;
	public AdapterDataObserver dataObserver;
	public HostTagClickListener tagClickListener;
	// 0: click callback only, 1: single choice, 2: multiple choice
	public int selectionMode = 0;
	/**
	 * Maps adapter position to its checked flag; populateViews resets each current position to
	 * false and the tap handlers change it.
	 */
	public SparseBooleanArray checkedStates = new SparseBooleanArray();

	public FlowHostTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowHostTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();

		int currentLineWidth = 0;
		int currentLineHeight = 0;
		int rowMaxHeight = 0;
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			int childVisibility = child.getVisibility();
			if(childVisibility == GONE) {
				continue;
			}

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

			// Wrap when the child with both margins would end past the width. Example: width 300
			// and children 120 wide with 10 on each side end at 140 and 280; the third would end
			// at 420, so it starts a row lowered by the previous row's tallest margin box.
			if(currentLineWidth + layoutParams.leftMargin + childWidth + layoutParams.rightMargin > width) {
				currentLineWidth = 0;
				currentLineHeight = currentLineHeight + rowMaxHeight;
				rowMaxHeight = 0;
			}

			int startL = currentLineWidth + layoutParams.leftMargin;
			int startT = currentLineHeight + layoutParams.topMargin;
			child.layout(startL, startT, startL + childWidth, startT + childHeight);

			currentLineWidth = currentLineWidth + layoutParams.leftMargin + childWidth + layoutParams.rightMargin;
			// Row height includes vertical margins, so the next row starts below the lowest bottom
			// margin of this one.
			rowMaxHeight = Math.max(rowMaxHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int childCount = getChildCount();
		int resultWidth = 0;
		int resultHeight = 0;

		int currentLineWidth = 0;
		int currentLineHeight = 0;
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility() == GONE) {
				continue;
			}
			// Measures against this view's own specs without margins; margins are added just
			// below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childRawWidth = child.getMeasuredWidth();
			int childRawHeight = child.getMeasuredHeight();

			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = childRawWidth + lp.leftMargin + lp.rightMargin;
			int childHeight = childRawHeight + lp.topMargin + lp.bottomMargin;

			// On a wrap the finished row's width and height are committed and this child opens the
			// next row.
			if(currentLineWidth + childWidth > widthSize) {
				resultWidth = Math.max(resultWidth, Math.max(currentLineWidth, childWidth));
				resultHeight += currentLineHeight;
				currentLineWidth = childWidth;
				currentLineHeight = childHeight;
			} else {
				currentLineWidth += childWidth;
				currentLineHeight = Math.max(childHeight, currentLineHeight);
			}
		}

		// The final row is closed after the loop, so its row is added here. With no children both
		// results stay 0.
		resultWidth = Math.max(currentLineWidth, resultWidth);
		resultHeight += currentLineHeight;

		// AT_MOST and UNSPECIFIED both take the size the rows need; only EXACTLY keeps the given
		// value.
		if(widthMode != MeasureSpec.EXACTLY) {
			widthSize = resultWidth;
		}
		if(heightMode != MeasureSpec.EXACTLY) {
			heightSize = resultHeight;
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Detaches from the old adapter before switching. No children are built here; they appear when
	 * the new adapter next reports a change through AdapterDataObserver.onChanged.
	 */
	public void setAdapter(ListAdapter adapter) {
		if(this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}

		removeAllViews();
		this.adapter = adapter;
		if(this.adapter != null) {
			dataObserver = new AdapterDataObserver();
			this.adapter.registerDataSetObserver(dataObserver);
		}
	}
	
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	public void setOnTagClickListener(HostTagClickListener listener) {
	}

	/** Called after a tap changed the selection in modes 1 and 2. */
	public void onSelectionChanged() {
	}

	public class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			super.onChanged();
			populateViews(FlowHostTagLayout.this);
		}

		@Override
		public void onInvalidated() {
			super.onInvalidated();
		}
	}

	/**
	 * Each view comes from getView with nothing to recycle and gets wrap-content params with zero
	 * margins. Its click handler captures its position, so child index equals adapter position
	 * until the next rebuild. Needs a non-null adapter.
	 */
	public static void populateViews(FlowHostTagLayout flowTagLayout) {
		flowTagLayout.removeAllViews();
		for(int i = 0; i < flowTagLayout.adapter.getCount(); i++) {
			flowTagLayout.checkedStates.put(i, false);
			View itemView = flowTagLayout.adapter.getView(i, null, flowTagLayout);
			ViewGroup.LayoutParams layoutParams = new MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			flowTagLayout.addView(itemView, layoutParams);
			final int position = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flowTagLayout.selectionMode == 0) {
						if(flowTagLayout.tagClickListener != null) {
							flowTagLayout.tagClickListener.onItemClick(flowTagLayout, itemView, position);
						}
					} else if(flowTagLayout.selectionMode == 1) {
						// Single choice: tapping the checked child clears it, leaving none
						// checked; tapping another first clears every position and child, so at
						// most one stays checked.
						boolean checkState = flowTagLayout.checkedStates.get(position);
						if(checkState) {
							flowTagLayout.checkedStates.put(position, false);
							itemView.setSelected(false);
						} else {
							for(int j = 0; j < flowTagLayout.adapter.getCount(); j++) {
								flowTagLayout.checkedStates.put(j, false);
								flowTagLayout.getChildAt(j).setSelected(false);
							}
							flowTagLayout.checkedStates.put(position, true);
							itemView.setSelected(true);
						}
					} else if(flowTagLayout.selectionMode == 2) {
						boolean checkState = flowTagLayout.checkedStates.get(position);
						if(checkState) {
							flowTagLayout.checkedStates.put(position, false);
							itemView.setSelected(false);
						} else {
							flowTagLayout.checkedStates.put(position, true);
							itemView.setSelected(true);
						}
					}
					// Mode 0 taps never reach this hook; a mode 1 tap that unchecks the only
					// checked child still does.
					if(flowTagLayout.selectionMode != 0) {
						flowTagLayout.onSelectionChanged();
					}
				}
			});
		}
	}
}
