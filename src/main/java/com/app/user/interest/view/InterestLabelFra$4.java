package com.app.user.interest.view;

import android.view.View;

public class InterestLabelFra$4 implements View.OnClickListener{
    public final InterestLabelFra fra;

    public InterestLabelFra$4(InterestLabelFra fra){
        this.fra = fra;
    }

    @Override
    public void onClick(View view){
        // Save, passing 2, the same as the title's save text.
        this.fra.viewModel.saveInterests(2);
    }
}
