/*
 * A profile tab that shows the current session user's interests in a vertical list and emojis in a
 * horizontal row. Its view is inflated once and cached in rootView, so later onCreateView calls
 * return the same tree without rebuilding the adapters. Taps on interest rows go to an
 * OtherInfoFraListener. openInterestDialog shows a dialog built from accountInfo's interest list,
 * so accountInfo must be set before the dialog is opened.
 */
package com.app.user.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.user.other.listener.OtherInfoFraListener;
import app.person.gift.bean.IndexPage;
import app.person.info.listener.InterestDialog;

import com.app.notification.NotiShowConfig;
import com.app.person.page.InterLineAdapter;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.personal.adapter.ShowEmojiAdapter;
import com.joyinme.cheezlive.R;

import java.util.List;

public class OtherInfoFra extends BaseFra {

    public InterestDialog interestDialog;

    public RecyclerView interestRecycler;
    public RecyclerView emojiRecycler;

    public AccountInfo accountInfo;

    public InterLineAdapter interestAdapter;
    public ShowEmojiAdapter emojiAdapter;

    /**
     * Static entry point that only delegates, so code holding just a fragment reference can open
     * the interest dialog.
     */
    public static void openInterestDialog(OtherInfoFra fra, boolean self) {
        fra.showInterestDialog(self);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the attaching activity in the base class field. It is the context for the layout
        // managers, the interest grid and the dialog, so it must be set before onCreateView runs.
        this.activity = activity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is returned as-is when it already exists. Recyclers and adapters are set
        // up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.other_info_fragment, container, false);

            TextView bioDesc = rootView.findViewById(R.id.tv_bio_desc);

            interestRecycler = rootView.findViewById(R.id.recycler_interest);
            emojiRecycler = rootView.findViewById(R.id.emoji_recycler_view);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            interestRecycler.setLayoutManager(linearLayoutManager);

            // The rows come from UserSession's interest list, not from accountInfo. The list is
            // built once, so later session changes do not show until this view is rebuilt.
            List<IndexPage> indexPages = NotiShowConfig.buildInterestGrid(UserSession.instance.getInterestList(), activity);
            interestAdapter = new InterLineAdapter(getContext(), indexPages);
            interestRecycler.setAdapter(interestAdapter);
            interestAdapter.setListener(new OtherInfoFraListener(this));

            // Horizontal and not reversed, so emojis run left to right.
            emojiRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            emojiAdapter = new ShowEmojiAdapter();
            emojiRecycler.setAdapter(emojiAdapter);
        }

        return rootView;
    }

    /**
     * A new dialog replaces the previous one on every call. accountInfo must be non-null here
     * because its interestList is read directly.
     */
    public final void showInterestDialog(boolean self) {
        interestDialog = new InterestDialog(activity, R.style.Dialog_Interest, accountInfo.interestList, self);
        interestDialog.show();
        // Both actions only dismiss the dialog.
        interestDialog.adapter = new InterestDialog.OnInterestActionListener() {
            @Override
            public void onExit() {
                interestDialog.dismiss();
            }

            @Override
            public void edit() {
                interestDialog.dismiss();
            }
        };
    }
}
