/*
 * Shows a horizontal list of game entries inside an inflated layout. Construction inflates the
 * layout and wires a RecyclerView to a SocialPlaygroundAdapter. bindData then pushes the beans of
 * a HomeDataItem whose payload is a GameBeanList into that adapter, and setOnVideoClickListener
 * hands a listener to the same adapter. Both calls do nothing while the adapter field is null.
 */
package com.app.user.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.pk.model.GameBeanList;
import app.search.callback.VideoInfoListener;

import com.app.homepage.R;
import com.app.search.decoration.HorizontalItemOffsetDecoration;
import com.app.user.social.adapter.SocialPlaygroundAdapter;

public class SocialPlaygroundView extends LinearLayout {

    public Context context;
    public LinearLayout rootView;
    public RecyclerView recyclerView;
    public SocialPlaygroundAdapter adapter;

    public SocialPlaygroundView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the adapter already exists by the time bindData or
     * setOnVideoClickListener can be called on a constructed view.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_social_playground, this);
        rootView = findViewById(R.id.root_view);
        // setOnClickListener marks the root clickable even with a null listener, so taps on empty
        // parts of this view are consumed here instead of reaching views behind it.
        rootView.setOnClickListener(null);
        recyclerView = findViewById(R.id.recycler_view);
        // With nested scrolling off, the horizontal list does not pass its scroll to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration(11.0F));
        adapter = new SocialPlaygroundAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Any item that is null or has another payload type is ignored, and the list keeps what it
     * showed before. A match replaces the whole data set and redraws every row.
     */
    public void bindData(HomeDataItem homeDataItem) {
        if (homeDataItem != null && homeDataItem.payload != null && homeDataItem.payload instanceof GameBeanList) {
            GameBeanList gameBeanList = (GameBeanList) homeDataItem.payload;
            if (adapter != null) {
                adapter.setData(gameBeanList.beans);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener goes to the adapter, so it can be set before or after bindData.
     */
    public void setOnVideoClickListener(VideoInfoListener videoInfoListener) {
        if (adapter != null) {
            adapter.setListener(videoInfoListener);
        }
    }
}
