package com.app.user.interest.view;

import android.view.View;

public class InterestLabelFra$3 implements View.OnClickListener{
    public final InterestLabelFra fra;

    public InterestLabelFra$3(InterestLabelFra fra){
        this.fra = fra;
    }

    @Override
    public void onClick(View view){
        // Back arrow: defers to the activity's back handling; needs activity set.
        this.fra.activity.onBackPressed();
    }
}
