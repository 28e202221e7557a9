/*
 * Forwards a click on the create-family view to GroupFra.onCreateFamClick for the fragment it was
 * built with.
 */
package com.app.user.fra;

import android.view.View;

public class CreateFamClickListener implements View.OnClickListener {
    public final GroupFra fra;

    public CreateFamClickListener(GroupFra fra) {
        this.fra = fra;
    }

    @Override
    public void onClick(View v) {
        GroupFra.onCreateFamClick(fra);
    }
}
