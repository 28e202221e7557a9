/*
 * A full-width dialog anchored at the bottom of the screen that hosts a UserShareFragment in
 * FROM_USER_PAGE mode. On dismiss it clears the host activity's tip and removes that child
 * fragment.
 */
package com.app.live.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

public class UserShareDialog extends DialogFragment {

    public UserShareFragment shareFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before any dialog content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_user_share, null);
        rootView.setPaddingRelative(0, 0, 0, 0);
        // A new child is created on every onCreateView; replace swaps out any earlier one.
        // commitAllowingStateLoss avoids an exception if state was already saved.
        shareFragment = new UserShareFragment();
        UserShareFragment.FromType fromType = UserShareFragment.FromType.FROM_USER_PAGE;
        shareFragment.setFromType(fromType);
        getChildFragmentManager().beginTransaction().replace(R.id.user_share_content, shareFragment).commitAllowingStateLoss();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog window exists; a null window
        // leaves the default styling in place.
        Window window = getDialog().getWindow();
        if (null == window)
            return;
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_user_share_mypage);
        window.setAttributes(wlp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cleanup runs only when the context is a BaseActivity; otherwise the tip and the
        // child fragment stay as they are.
        if (getContext() != null && getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissTip();
            getChildFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
        }
    }

}
