/*
 * Placeholder fragment that only inflates the fra_empty layout. It logs its creation, destruction
 * and visibility changes with its hash code, so separate instances can be told apart in the log.
 */
package com.app.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class EmptyFragment extends BaseFra {

    public static EmptyFragment getInstance(int tabIndex) {
        // The tab index is only logged, and every call returns a new instance with no arguments.
        LogHelper.d("EmptyFragment", "getInstance, reason = " + tabIndex);
        return new EmptyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogHelper.d("EmptyFragment", "onCreate, savedInstanceState = " + savedInstanceState + ", hash = " + hashCode());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in rootView, inherited from BaseFra, as well as being returned.
        rootView = inflater.inflate(R.layout.fra_empty, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogHelper.d("EmptyFragment", CommonStrings.newBuilder("onDestroy , hash = ").append(hashCode()).toString());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logged after super, so the new hint has already been applied.
        LogHelper.d("EmptyFragment", CommonStrings.newBuilderBool("setUserVisibleHint, isVisibleToUser = ", isVisibleToUser, ", hash = ").append(hashCode()).toString());
    }
}
