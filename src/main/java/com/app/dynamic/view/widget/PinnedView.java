/*
 * Shows a two-tab header inflated into this FrameLayout, comments at index 0 and likes at index 1,
 * with an image cursor under the chosen tab. A click on either tab area, or a direct call to
 * selectTab, sizes and places the cursor from the measured label widths. It then picks the cursor
 * image and label colors for colorScheme, stores currentIndex and notifies the listener. Call
 * setColorScheme before selectTab, because scheme 1 changes the paddings that the cursor offsets
 * read.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class PinnedView extends FrameLayout
{
	public ViewGroup commentLayout = null;
	public ViewGroup likeLayout = null;
	public TextView commentText = null;
	public TextView likeText = null;
	public ImageView cursorImage = null;
	public long commentNum;
	public long likeNum;
	/**
	 * Starts at 0, but no cursor or colors are applied until selectTab runs.
	 */
	public int currentIndex = 0;

	/**
	 * Only 0 and 1 are styled, in both setColorScheme and selectTab; other values change nothing.
	 */
	public int colorScheme=0;
	public OnTabSelectedListener callback = null;

	public Context context = null;

	public PinnedView(Context context) {
		super(context);
		init(context);
	}

	public PinnedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinnedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void init(Context context) {
		this.context = context;
		
		// Forced left-to-right so start margins and paddings always count from the left edge,
		// which the half-width cursor math assumes.
		setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.layout_comments_likes, this);

		OnClickListener tabClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id==R.id.layout_comment)
					selectTab(0);
				else if (id==R.id.layout_like)
					selectTab(1);
			}
		};

		commentLayout = (ViewGroup)findViewById(R.id.layout_comment);
		commentLayout.setOnClickListener(tabClick);
		commentText = (TextView)findViewById(R.id.txt_comments);
		likeLayout = (ViewGroup)findViewById(R.id.layout_like);
		likeLayout.setOnClickListener(tabClick);
		likeText = (TextView)findViewById(R.id.txt_likes);
		cursorImage = (ImageView)findViewById(R.id.img_cursor);
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public interface OnTabSelectedListener {
		public void onTabSelected(int pos);
	}

	public void setCallback(OnTabSelectedListener cb) {
		callback = cb;
	}

	/**
	 * Scheme 1 adds 40dp of start padding to the comment tab and 50dp of end padding to the like
	 * tab, and setCursorAnimation reads both.
	 */
	public void setColorScheme(int colorScheme)
	{
		this.colorScheme=colorScheme;
		if (colorScheme==0)
		{
			setBackgroundColor(Color.WHITE);
		}
		else if (colorScheme==1)
		{
			setBackgroundColor(Color.TRANSPARENT);
			commentLayout.setPaddingRelative(ScreenUtils2.dpToPx(40.0F), 0, 0, 0);
			likeLayout.setPaddingRelative(0, 0, ScreenUtils2.dpToPx(50.0F), 0);
		}
	}

	public void setCommentNum(long commentNum) {
		this.commentNum = commentNum;
		// For a count of 12, the label is the comments string followed by " 12".
		commentText.setText(context.getString(R.string.comments) + " " + this.commentNum);
	}

	public void setLikeNum(long likeNum) {
		this.likeNum = likeNum;
		likeText.setText(context.getString(R.string.likes)+" "+this.likeNum);
	}

	/**
	 * Tab 0 centers the cursor in the left half of AppState.startTime and tab 1 in the right half.
	 * With 1080, zero padding and a 200px label, tab 0 gives (540 + 0 - 200) / 2 = 170 and tab 1
	 * gives 540 + (540 - 0 - 200) / 2 = 710. The cursor's parent must use FrameLayout params for
	 * the cast to work.
	 */
	private void setCursorAnimation(int tab)
	{
		int offset = 0;
		LayoutParams lp = (LayoutParams)cursorImage.getLayoutParams();
		switch (tab)
		{
			case 0:
				offset = (int) ((AppState.startTime / 2 + commentLayout.getPaddingStart() - commentText.getMeasuredWidth()) / 2);
				lp.setMarginStart(offset);
				break;
			case 1:
				offset = (int) (AppState.startTime / 2 + (AppState.startTime / 2 - likeLayout.getPaddingEnd() - likeText.getMeasuredWidth()) / 2);
				lp.setMarginStart(offset);
				break;
		}
		// Shifts the cursor 6dp toward the start, half of the 12dp that setCursorWidth adds, so
		// the wider cursor stays centered.
		if (compact) {
			lp.setMarginStart(lp.getMarginStart() - ScreenUtils2.dpToPx(6));
			lp.bottomMargin = ScreenUtils2.dpToPx(4);

		}
		cursorImage.setLayoutParams(lp);

	}

	/**
	 * Uses measured widths, so before layout the cursor gets width 0; tabs other than 0 and 1 keep
	 * the old width.
	 */
	private void setCursorWidth(int tab)
	{
		ViewGroup.LayoutParams lp = cursorImage.getLayoutParams();
		switch (tab)
		{
			case 0:
				lp.width = commentText.getMeasuredWidth();
				break;
			case 1:
				lp.width = likeText.getMeasuredWidth();
				break;
		}
		if (compact) {
			lp.width = lp.width + ScreenUtils2.dpToPx(12);
		}
		cursorImage.setLayoutParams(lp);
	}
	public boolean compact = false;
	/**
	 * The callback fires on every call for tab 0 or 1, including a reselect, and it fires before
	 * the label colors change.
	 */
	public void selectTab(int tab)
	{
		setCursorWidth(tab);
		setCursorAnimation(tab);
		if (colorScheme==0)
		{
			cursorImage.setImageResource(R.drawable.cursor_dynamic_detail);
		}
		else if (colorScheme==1)
		{
			cursorImage.setImageResource(R.drawable.cursor_replay);
		}

		// Stored even for other values, which then get no callback and no colors.
		currentIndex = tab;
		switch (currentIndex) {
			case 0:
			{
				if (callback != null) {
					callback.onTabSelected(tab);
				}
				if (colorScheme==0)
				{
					commentText.setTextColor(AppState.application.getResources().getColor(R.color.color_theme_ff));
					likeText.setTextColor(Color.parseColor("#99333333"));
				}
				else if (colorScheme==1)
				{
					commentText.setTextColor(Color.parseColor("#FF00FEFF"));
					likeText.setTextColor(Color.parseColor("#FFFFFFFF"));
				}
			}
			break;

			case 1:
			{
				if (callback != null) {
					callback.onTabSelected(tab);
				}
				if (colorScheme==0)
				{
					commentText.setTextColor(Color.parseColor("#99333333"));
					likeText.setTextColor(AppState.application.getResources().getColor(R.color.color_theme_ff));
				}
				else if (colorScheme==1)
				{
					commentText.setTextColor(Color.parseColor("#FFFFFFFF"));
					likeText.setTextColor(Color.parseColor("#FF00FEFF"));
				}
			}
			break;
		}
	}

}
