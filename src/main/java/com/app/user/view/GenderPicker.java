/*
 * Hosts a vertical RecyclerView that works as a snapping wheel for two gender codes. A
 * PagerSnapHelper with a custom snap distance aligns rows. A scroll listener hands the first
 * visible position to the adapter when scrolling stops. setGender creates the adapter once and
 * scrolls to the preselected row. The scroll listener and getGender both dereference adapter, so
 * setGender must run before either is reached.
 */
package com.app.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.joyinme.cheezlive.R;

public class GenderPicker extends FrameLayout {

    public GenderPickerAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public GenderPicker(Context context) {
        super(context);
        initView();
    }

    public GenderPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GenderPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Builds the list with its snap helper, layout manager and scroll listener; the adapter is
     * attached later by setGender.
     */
    @SuppressLint("WrongConstant")
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_picker, this);
        recyclerView = findViewById(R.id.recyclerview_picker);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);

        {
            // 特殊的锁定方法
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
                @Nullable
                @Override
                public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
                    int[] out = new int[2];
                    OrientationHelper helper;
                    helper = OrientationHelper.createVerticalHelper(layoutManager);
                    int childStart = helper.getDecoratedStart(targetView);
                    int childCenter = helper.getDecoratedMeasurement(targetView) / 2 + childStart;

                    int containerCenter;
                    // With clipToPadding the centre is measured inside the padding; otherwise half
                    // of the end edge is used.
                    if (layoutManager.getClipToPadding()) {
                        int containerStart = helper.getStartAfterPadding();
                        containerCenter = helper.getTotalSpace() / 2 + containerStart;

                    } else {
                        containerCenter = helper.getEnd() / 2;
                    }

                    out[1] = childCenter - containerCenter;
                    // A target already centred yields 0, so no further snap scroll is requested.
                    if(out[1] != 0) {
                        out[1] = out[1] - ScreenUtils2.dpToPx(16);
                    }

                    return out;
                }
            };
            pagerSnapHelper.attachToRecyclerView(recyclerView);
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, the first visible row becomes the selection, and the
                // adapter rebinds only if it changed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && GenderPicker.this.recyclerView.getLayoutManager() != null) {
                    adapter.setSelectedPosition(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });

        // The list is stretched to the full screen width, matching the width each row forces in
        // the adapter's ViewHolder.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = ScreenUtils2.getScreenWidth();
        recyclerView.setLayoutParams(params);
    }

    /**
     * Returns "0" or "1" from the adapter, based on the parity of the selected position.
     */
    public Object getGender() {
        return adapter.getSelectedGender();
    }

    /**
     * Only the first call has effect, because later calls see a non-null adapter and keep the
     * earlier default.
     */
    public void setGender(String defaultGender) {
        if (adapter == null) {
            adapter = new GenderPickerAdapter(defaultGender);
            adapter.setListener(new GenderPickerListener());

            recyclerView.setAdapter(adapter);

            // Posted so the scroll happens after the list is attached and laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll to the preselected item once the list is laid out
                    int itemIndexConversion = adapter.getSelectedPosition();
                    // For example, with default "0" the selection is 1073741824, so the list
                    // scrolls to 1073741825.
                    itemIndexConversion = itemIndexConversion + 1;
                    recyclerView.scrollToPosition(itemIndexConversion);
                }
            });
        }
    }

    /**
     * Implements the empty listener interface. The adapter's click handler casts its listener to
     * this class to reach the outer picker's RecyclerView.
     */
    class GenderPickerListener implements GenderPickerAdapter.GenderSelectListener {

        // Lets the adapter reach this picker's list
        final GenderPicker outer = GenderPicker.this;
    }

}
