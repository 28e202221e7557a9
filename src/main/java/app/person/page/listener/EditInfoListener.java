/*
 * Lets the person view toggle the edit fragment's title right text, with true mapping to VISIBLE
 * and false to GONE. Other listeners cast saveCallback to this class to reach the fragment.
 */
package app.person.page.listener;

import android.view.View;

import com.app.person.page.EditInfoFra;
import com.app.person.page.widget.BaseInfoPerson;

public class EditInfoListener implements BaseInfoPerson.SaveCallback {
    public final EditInfoFra fragment;

    public EditInfoListener(EditInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setRightVisible(boolean visible) {
        fragment.binding.titleView.setRightTextVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
