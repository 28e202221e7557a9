/*
 * On every touch, moves the cursor to the end of the hidden code field. Returning false lets the
 * EditText still handle the touch normally.
 */
package app.login.visitor;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.login.view.ui.IdentifyingCodeView;

public class IdentifyingCodeTouchListener implements View.OnTouchListener {

    public final IdentifyingCodeView view;

    public IdentifyingCodeTouchListener(IdentifyingCodeView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String text = view.editText.getText().toString();
        view.editText.setSelection(text.length());
        return false;
    }
}
