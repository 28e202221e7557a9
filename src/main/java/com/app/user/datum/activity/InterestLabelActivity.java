/*
 * Registration step where the user picks interest labels, shown as groups in a three-column grid.
 * onCreate gives the adapter the shared interestBeans list, sets an InterestLabelCallback as its
 * click listener and sends FetchInterestsRequest with an InterestLabelLoadCallback bound to this
 * activity. A tap on a group goes through the adapter's expand or collapse logic and then back
 * here to selectLabel. Done sends the selected label texts per group with UpdateInterestsRequest.
 * Skip hands loginFrom to LoginNavigator and sends nothing.
 */
package com.app.user.datum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionManager;
import app.api.UserSession;
import app.feed.InterestLabelBean;
import app.interest.InterestData;
import app.interest.request.FetchInterestsRequest;
import app.interest.request.UpdateInterestsRequest;
import app.user.datum.callback.InterestLabelCallback;
import app.user.datum.callback.InterestLabelLoadCallback;
import app.user.datum.callback.InterestLabelSaveCallback;
import app.user.profile.LoginNavigator;

import com.app.common.http.HttpManager;
import com.app.user.InterestBean;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class InterestLabelActivity extends LoginBaseAct {

	public RecyclerView recyclerView;
	public GridLayoutManager layoutManager;
	public RegisterBottomButton doneButton;

	public InterestData labelStore = new InterestData();
	/**
	 * The adapter holds this same list instance, so the child row it inserts and removes (type 2)
	 * also appears here. That is why submitInterests filters out type 2.
	 */
	public List<InterestBean> interestBeans = new ArrayList<>();

	public InterestLabelAdapter adapter;
	public Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_interest_label_opt);

		doneButton = findViewById(R.id.btn_next);
		doneButton.setBtnText(R.string.done);
		doneButton.setEnabled(true);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitInterests();
			}
		});
		TextView skipBtn = findViewById(R.id.tv_skip);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginNavigator.navigateAfterLogin(InterestLabelActivity.this, loginFrom);
			}
		});

		recyclerView = findViewById(R.id.recycler_interest_label);
		// Three spans per row. The adapter gives type-2 rows span 3 so that a child row fills a
		// whole line.
		layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new InterestLabelAdapter(this, interestBeans);
		recyclerView.setAdapter(adapter);
		// Must be an InterestLabelCallback, because the adapter casts its listener to that type to
		// reach this activity on every parent click.
		adapter.setListener(new InterestLabelCallback(this));

		FetchInterestsRequest fetchInterestsRequest = new FetchInterestsRequest(new InterestLabelLoadCallback(this));
		HttpManager.getInstance().send(fetchInterestsRequest);
	}

	/**
	 * Sends one copy per group, including groups with no selected label (empty selectList). The list
	 * is shared with the adapter, so an expanded child row (type 2) stands in it too; it only shows
	 * its parent's labels and is not sent.
	 */
	public final void submitInterests() {
		List<InterestBean> selectList = new ArrayList<>();
		for (InterestBean bean : interestBeans) {
			if (bean.getType() == 2) {
				continue;
			}
			// Only these fields and the texts of the selected labels are set on the copy, so the
			// full label objects are not part of the request.
			InterestBean copy = new InterestBean();
			copy.type = bean.type;
			copy.name = bean.name;
			copy.tabText = bean.tabText;
			copy.emoji = bean.emoji;
			copy.setColor(bean.getColor());
			for (InterestLabelBean label : bean.getLabelList()) {
				if (label.selected) {
					copy.selectList.add(label.labelContent);
				}
			}
			selectList.add(copy);
		}
		// Both background values are read from the session account at the moment Done is tapped.
		SessionManager.BaseSessionMsg reqSave = new UpdateInterestsRequest(UserSession.AccountManagerHolder.getInstance().interestSmallBackground,
				UserSession.AccountManagerHolder.getInstance().interestBigBackground, selectList);
		// The save callback receives the same list that was sent, so it works on exactly the
		// submitted groups.
		reqSave.callback3 = new InterestLabelSaveCallback(this, selectList);
		HttpManager.getInstance().send(reqSave);
	}

	/**
	 * Called by InterestLabelAdapter after it has expanded, moved or collapsed the child row for
	 * the tapped group.
	 */
	public static void onLabelClick(InterestLabelActivity activity, InterestBean bean, int position) {
		activity.selectLabel(bean);
	}

	/**
	 * Returns early when the group has no labels. Otherwise it makes sure a selected group has at
	 * least one selected label. Example: labels [A, B] with none selected leads to A being
	 * selected and the group marked selected. The group always ends up selected, even though the
	 * adapter flipped its flag just before, so a collapsing tap also leaves it selected.
	 */
	public final void selectLabel(InterestBean data) {
		boolean hasLabelSelect = false;
		if (data.getLabelList() == null || data.getLabelList().isEmpty()) {
			return;
		}
		for (InterestLabelBean bean : data.getLabelList()) {
			if (bean.selected) {
				hasLabelSelect = true;
				break;
			}
		}
		if (!hasLabelSelect) {
			if (data.getLabelList() == null) {
				return;
			}
			data.getLabelList().get(0).selected = true;
		}
		data.selected = true;
		// A full refresh redraws both the parent cells and the child row, which reads the parent's
		// labels.
		adapter.notifyDataSetChanged();
	}

}
