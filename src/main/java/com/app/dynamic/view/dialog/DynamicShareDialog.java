/*
 * Bottom-anchored dialog that embeds a DynamicShareFragment for one DynamicBean. The caller must
 * assign dynamicBean before the view is created, because onCreateView hands it to prepareShare on
 * a new share fragment. That fragment is then placed into container_share through the child
 * fragment manager, and the close image dismisses the dialog.
 */
package com.app.dynamic.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.net.callback.ScreenUtils2;

import com.app.dynamic.view.fragment.DynamicShareFragment;
import com.app.follow.bean.DynamicBean;
import com.joyinme.cheezlive.R;

public class DynamicShareDialog extends DialogFragment {
    public View rootView;
    public View closeButton;
    public DynamicShareFragment shareFragment;
    public DynamicBean dynamicBean;

    public DynamicShareDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes the look of the dialog
        // built later.
        this.setStyle(0, R.style.OtherShareDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_dialog_share_dynamic, container, false);
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        // Stretches the window to the full screen width and to content height at the bottom, with
        // decor padding cleared so the sheet sits edge to edge.
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            View decorView = window.getDecorView();
            decorView.setPaddingRelative(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils2.getScreenWidth();
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicShareDialog.this.dismiss();
            }
        });

        // A fresh share fragment replaces whatever is in the container each time the view is
        // built. commitAllowingStateLoss lets the commit go through even after state has been
        // saved, at the cost of that change not being restored.
        shareFragment = new DynamicShareFragment();
        shareFragment.prepareShare(dynamicBean);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_share, shareFragment).commitAllowingStateLoss();
        return rootView;
    }

}
