package com.app.user.interest.view;

import android.view.View;

public class InterestInitFragment$2 implements View.OnClickListener{
    public final InterestInitFragment fragment;

    public InterestInitFragment$2(InterestInitFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        // Same as the title's back arrow. Requires activity, which onCreateView assigns.
        this.fragment.activity.onBackPressed();
    }
}
