/*
 * Hides the contact screen's title bar while the search box has focus and shows it again when
 * focus is lost.
 */
package app.letter.listener;

import android.graphics.Color;
import android.view.View;

import com.app.letter.view.activity.MsgContactActivity;
import com.joyinme.cheezlive.R;

public class MsgContactSearchFocusListener implements View.OnFocusChangeListener {
    public final MsgContactActivity activity;

    public MsgContactSearchFocusListener(MsgContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.titleBar.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        // The index bar, cancel view and search colours change only on gaining focus; losing focus
        // does not restore them here.
        if (hasFocus) {
            activity.indexBar.setVisibility(View.GONE);
            activity.searchCancelView.setVisibility(View.VISIBLE);
            activity.searchBackArea.setBackgroundColor(Color.WHITE);
            activity.searchEdit.setBackgroundResource(R.drawable.bg_search_gray);
            activity.searchEdit.setHintTextColor(Color.parseColor("#ffffff"));
        }
    }
}
