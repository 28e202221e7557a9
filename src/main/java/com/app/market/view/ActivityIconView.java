/*
 * Icon tile for one activity, showing its image, name, a red dot and a selected indicator. setData
 * fills the views and then calls updateRedDot. Selection works by comparing the stored index with
 * the index a caller passes in, so setIndex has to run before setSelectedByData or
 * applySelectionColors.
 */
package com.app.market.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.market.home.TaskApi;
import app.activity.reward.ActivityListRequest;

import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

public class ActivityIconView extends FrameLayout {

	public ServerFrescoImage imageView;
	public View redDot;
	public TextView titleText;
	public View selectedView;

	public ActivityListRequest.ActivityItem data;
	public int index;

	public ActivityIconView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ActivityIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.layout_activity_icon, this);

		imageView = (ServerFrescoImage) findViewById(R.id.activity_icon_imageview);
		titleText = (TextView) findViewById(R.id.activity_icon_textview);
		redDot = findViewById(R.id.activity_icon_red_dot);
		selectedView = findViewById(R.id.activity_icon_selected);
	}

	/**
	 * Three rules decide the red dot. For templateType 3 it follows TaskApi.isTimeLimitShowDue,
	 * and for -10 it follows TaskApi.isCheckInShowDue. Any other type shows the dot only when
	 * status is 1, so templateType 5 with status 1 is visible and with status 0 is gone. Nothing
	 * changes until data has been set.
	 */
	public void updateRedDot() {

		if (this.data == null || this.redDot == null) {
			return;
		}
		if (this.data.templateType == 3) {
			if (TaskApi.isTimeLimitShowDue()) {
				this.redDot.setVisibility(VISIBLE);
			} else {
				this.redDot.setVisibility(GONE);
			}
			return;
		}

		if (this.data.templateType == -10) {
			if (TaskApi.isCheckInShowDue()) {
				this.redDot.setVisibility(VISIBLE);
			} else {
				this.redDot.setVisibility(GONE);
			}
		} else {
			redDot.setVisibility(data.status == 1 ? VISIBLE : GONE);
		}

	}

	public ActivityListRequest.ActivityItem getData() {
		return data;
	}

	public int getIndex() {
		return index;
	}

	public void setData(ActivityListRequest.ActivityItem data) {
		// A null argument returns at once and leaves the current data and views unchanged.
		if (data == null) {
			return;
		}
		this.data = data;

		if (this.data == null) {
			imageView.loadUri(null, null);
			redDot.setVisibility(View.GONE);
			titleText.setText("");
		} else {
			// When icon is empty the image view is not reloaded and keeps whatever it showed
			// before.
			if (!TextUtils.isEmpty(this.data.icon))
				imageView.loadUri(Uri.parse(this.data.icon), null);
			updateRedDot();
			titleText.setText(this.data.name);
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIndicatorColor(int color) {
		selectedView.setBackgroundColor(color);
	}

	/**
	 * The matching tile gets a fixed ARGB text color and a visible indicator. Every other tile
	 * gets the white color resource and a hidden indicator.
	 */
	public void setSelectedByData(int index) {
		if (this.index == index) {
			titleText.setTextColor(0xff00fdff);
			selectedView.setVisibility(View.VISIBLE);
		} else {
			titleText.setTextColor(getContext().getResources().getColor(R.color.white));
			selectedView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same selection test as setSelectedByData, but the caller supplies both text colors.
	 */
	public void applySelectionColors(int selectedIndex, int selectedTextColor, int defaultTextColor) {
		boolean selected = (this.index == selectedIndex);
		if (selected) {
			titleText.setTextColor(selectedTextColor);
			selectedView.setVisibility(View.VISIBLE);
		} else {
			titleText.setTextColor(defaultTextColor);
			selectedView.setVisibility(View.GONE);
		}
	}
}
