/*
 * Shows a list of MyFamInfo groups in a RecyclerView, with a blank layout for when the list is
 * empty. newInstance stores the list in the arguments, and onViewCreated reads it back to build a
 * NewGroupAdapter. Clicks from the adapter pass through adapterListener to whatever listener was
 * given to setListener. setGroups swaps in new data, updates the blank layout from the adapter's
 * item count, and adds bottom padding when the parent GroupFra's create view is visible.
 */
package com.app.user.fra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.follow.listener.GroupListItemDecoration;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.BO.MyFamInfo;
import com.app.letter.view.adapter.NewGroupAdapter;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class GroupListFra extends BaseFra {
    public ArrayList<MyFamInfo> groups;
    public NewGroupAdapter adapter;
    public View rootView54;
    public RecyclerView recyclerView;
    public NewGroupAdapter.GroupActionListener listener;
    /**
     * The adapter holds this fixed wrapper, which reads listener afresh on each call. So
     * setListener works whether it is called before or after the adapter exists, and clicks that
     * arrive while listener is null are dropped.
     */
    public NewGroupAdapter.GroupActionListener adapterListener = new NewGroupAdapter.GroupActionListener() {
        @Override
        public void onGroupClick(GroupDetailBo item) {
            if (listener != null) listener.onGroupClick(item);
        }

        @Override
        public void onGroupAction(GroupDetailBo item) {
            if (listener != null) listener.onGroupAction(item);

        }

        @Override
        public void onFamClick(MyFamInfo group) {
            if (listener != null) listener.onFamClick(group);
        }
    };
    public LinearLayout blankLayout;

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setListener(NewGroupAdapter.GroupActionListener listener) {
        this.listener = listener;
    }

    public final void setBlankVisible(boolean b) {
        if (blankLayout != null) blankLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cached and returned again when the view is recreated. This means
        // the layout manager and GroupListItemDecoration are set up only on the first inflation,
        // so the decoration is never added twice.
        if (rootView54 == null) {
            rootView54 = inflater.inflate(R.layout.fra_group_list_layout, container, false);
            recyclerView = rootView54.findViewById(R.id.privacy_list);
            blankLayout = rootView54.findViewById(R.id.blank_layout);
            ProgressBar progressBar = rootView54.findViewById(com.facebook.R.id.progress_bar);
            View space = rootView54.findViewById(R.id.space);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new GroupListItemDecoration(this));
        }

        return rootView54;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("type");
            // If there are no arguments or no "data" entry, groups stays as it was (null on a
            // fresh instance) and is handed to the adapter unchanged.
            groups = bundle.getParcelableArrayList("data");
        }
        adapter = new NewGroupAdapter(getActivity(), groups);
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);
    }

    public void setAdapterMode(boolean b) {
        if (adapter != null) adapter.setExpanded(b);
    }

    public static GroupListFra newInstance(int index, ArrayList<MyFamInfo> data) {
        GroupListFra fra = new GroupListFra();
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        bundle.putParcelableArrayList("data", data);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * The caller's items are copied into a new list, so later changes to data do not reach the
     * adapter. With non-null data, the blank layout is hidden first and shown again only if the
     * adapter then reports zero items. For example, an empty list gives getItemCount 0, so the
     * blank layout becomes visible. Before onViewCreated has built an adapter, only groups is
     * updated.
     */
    public void setGroups(ArrayList<MyFamInfo> data) {
        groups = new ArrayList<>();
        if (data != null) {
            setBlankVisible(false);
            groups.addAll(data);
            if (adapter != null) {
                adapter.setItems(groups);
                adapter.notifyDataSetChanged();
                setBlankVisible((adapter.getItemCount() > 0 ? false : true));
            }
        } else {
            setBlankVisible((adapter.getItemCount() > 0 ? false : true));
        }


        // When the parent is a GroupFra whose create view is visible, the list gets 80dp of bottom
        // padding. Nothing here removes that padding later.
        Fragment fragment = getParentFragment();
        if (fragment instanceof GroupFra) {
            View createLayout = ((GroupFra) fragment).getCreateFamView();
            if (null != createLayout && createLayout.getVisibility() == View.VISIBLE) {
                if (null != recyclerView) {
                    recyclerView.setPadding(0, 0, 0, ScreenUtils2.dpToPx(80.0F));
                }
            }
        }
    }
}
