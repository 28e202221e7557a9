/*
 * Shows a full-screen, transparent, undimmed dialog fragment with country tabs placed just below
 * an anchor view. attachView stores the anchor and shows the fragment through the stored
 * FragmentManager. onCreateView inflates the tab layout into the shared CountryTabController the
 * first time only. onStart stretches the window, and onViewCreated offsets the content under the
 * anchor before the controller fills its pages. hide and taps on the shadow view dismiss the
 * fragment, and onDismiss then notifies the DialogMarker given to setMarker.
 */
package com.app.user.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ScreenUtils2;
import app.feed.CountryTabController;
import app.dialog.support.DialogMarker;
import app.dialog.support.FloatingView;

import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.view.RTLDialogFragment;
import com.app.view.ServerFrescoImage;

public class WorldCountryListDialog extends RTLDialogFragment
        implements FloatingView {
    /**
     * Created once per fragment and kept across shows, so the inflated views and page callback
     * survive hide and show cycles.
     */
    public CountryTabController viewHolder;

    public FragmentManager fragmentManager;
    public DialogMarker dismissListener;

    public View rootView;
    public View contentView;
    public View shadowView;
    /**
     * When null, onViewCreated leaves the content's top margin unchanged.
     */
    public View anchorView;

    public WorldCountryListDialog(FragmentManager fm) {
        super();
        fragmentManager = fm;
        viewHolder = new CountryTabController();
    }

    @Override
    public void setEventListener(CountryTabController.CountryPageCallback listener) {
        // Stored on the controller, so it can be set before the dialog is first shown.
        viewHolder.pageCallback = listener;
    }

    @Override
    public void attachView(View anchorView) {
        this.anchorView = anchorView;
        // The anchor's position is not read here; onViewCreated reads it once the fragment's view
        // exists.
        show(fragmentManager, "WorldCountryListDialog");
    }

    @Override
    public void hide() {
        // Allowing state loss lets hide dismiss even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // The tab views are inflated only once and reused when the dialog is shown again
        if (viewHolder.countryContainer == null) {
            viewHolder.countryContainer = inflater.inflate(R.layout.dialog_world_select_country, container, false);
            viewHolder.tabLayout = (SmartTabLayout) viewHolder.countryContainer.findViewById(R.id.audience_tabs_layout);
            viewHolder.viewPager = (ViewPager) viewHolder.countryContainer.findViewById(R.id.viewpager);
            viewHolder.flagImage = (ServerFrescoImage) viewHolder.countryContainer.findViewById(R.id.nodata_logo);
            viewHolder.emptyText = (TextView) viewHolder.countryContainer.findViewById(R.id.no_result);
            viewHolder.contentView = viewHolder.countryContainer.findViewById(R.id.tab_divider);
        }
        // On later shows this returns the same view object inflated on the first show.
        rootView = viewHolder.countryContainer;
        contentView = rootView.findViewById(R.id.content_layout);
        shadowView = rootView.findViewById(R.id.shadow);
        if (shadowView != null) {
            shadowView.setOnClickListener(v -> hide());
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null) {
            // The marker is told only after the fragment's own dismiss handling in super has run.
            dismissListener.onDialogHidden();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // Top gravity, full size, zero dim and a transparent background leave only the
            // layout's own content and shadow visible.
            attr.gravity = Gravity.TOP;
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            attr.dimAmount = 0f;
            window.setAttributes(attr);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Place the content just below the anchor view
        if(contentView != null && contentView.getLayoutParams() instanceof ConstraintLayout.LayoutParams
            && anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)contentView.getLayoutParams();
            // For example, an anchor at y=300 in the window with height 120 and a 60px status bar
            // gives a top margin of 300 + 120 - 60 = 360.
            params.topMargin = location[1] + anchorView.getHeight() - ScreenUtils2.getStatusBarHeight(getActivity());
        }

        // Pages are filled through the child fragment manager, after the margin has been set.
        viewHolder.populate(getChildFragmentManager());
    }

    @Override
    public void setMarker(DialogMarker marker) {
        dismissListener = marker;
    }

}
