package com.app.user.interest.view;

import android.view.View;

public class InterestGuideFragment$2 implements View.OnClickListener{
    public final InterestGuideFragment fragment;

    public InterestGuideFragment$2(InterestGuideFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        // The listener is optional. Until one is set, the click does nothing.
        if (this.fragment.listener == null){
            return;
        }
        this.fragment.listener.onInterestInitSelected();
    }
}
