/*
 * Enables or disables the right-hand text of the label fragment's title bar according to a
 * boolean, and colours it to match: dark when enabled, grey when disabled.
 */
package app.user.interest.listeners;

import android.graphics.Color;

import androidx.lifecycle.Observer;

import com.app.user.interest.view.InterestLabelFra;

public class InterestLabelColorObserver implements Observer<Boolean> {


    public final InterestLabelFra fragment;

    public InterestLabelColorObserver(InterestLabelFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onChanged(Boolean enable) {
        InterestLabelFra.bindingOf(fragment).viewTitle.setRightTextEnable(enable);
        // The ternary unboxes enable, so a null emission would throw NullPointerException.
        InterestLabelFra.bindingOf(fragment).viewTitle.setRightTextColor(Color.parseColor(enable ? "#171717" : "#999999"));
    }
}
