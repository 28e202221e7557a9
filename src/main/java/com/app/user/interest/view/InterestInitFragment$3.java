package com.app.user.interest.view;

import android.view.View;

public class InterestInitFragment$3 implements View.OnClickListener{
    public final InterestInitFragment fragment;

    public InterestInitFragment$3(InterestInitFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        // Without a listener this is a no-op; otherwise it reports tab 1, like the close icon.
        if (this.fragment.listener == null){
            return;
        }
        this.fragment.listener.onSelect(1);
    }
}
