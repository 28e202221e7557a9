/*
 * Builds the interest guide screen once and keeps its root view across onCreateView calls. The
 * screen has a slowly drifting background list, a greeting with the session account's nickname,
 * and a next button that hands control to the MineActionListener. Touches on the background view
 * go to an EmptyTouchListener built with this fragment. Each time the view is created, the list
 * starts a smooth scroll toward its last item; with the adapter's Integer.MAX_VALUE count and a
 * speed factor of 2400, this gives a long, slow drift.
 */
package com.app.user.interest.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.user.interest.listeners.EmptyTouchListener;

import com.app.user.fra.BaseFra;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.joyinme.cheezlive.R;

public class InterestGuideFragment extends BaseFra {
    public RecyclerView recyclerView;
    public InterestGuideAdapter adapter;
    public View nextButton;
    public FragmentActivity activity;
    public MinePageContainerFragment.MineActionListener listener;
    public TextView nameText;
    public View bgView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_interest_guide, container, false);
            activity = getActivity();
            recyclerView = rootView.findViewById(R.id.recycler_photo);
            // A speed factor of 2400 makes each pixel take 2400 / densityDpi milliseconds: at 480
            // dpi that is 5 ms per pixel, or 200 pixels per second.
            recyclerView.setLayoutManager(new ScrollLinearLayoutManager(activity, 2400f));
            adapter = new InterestGuideAdapter();
            recyclerView.setAdapter(adapter);
            bgView = rootView.findViewById(R.id.view_bg);
            bgView.setOnTouchListener(new EmptyTouchListener(this));
            nextButton = rootView.findViewById(R.id.txt_next);
            nextButton.setOnClickListener(v -> {
                // The listener is only a public field, so a tap before it is assigned does
                // nothing.
                if (listener != null) {
                    listener.onInterestInitSelected();
                }
            });
            nameText = rootView.findViewById(R.id.txt_name);
            nameText.setText(getString(R.string.hi_nickname, UserSession.instance.getAccount().nickname));
        }

        // This sits outside the null check, so every recreation of the view restarts the scroll
        // from the current position.
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

        return rootView;
    }
}
