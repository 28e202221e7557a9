/*
 * Handles clicks on the title bar of EmailBindInputemailFrg: action code 2 asks the hosting
 * EmailBindActivity to go back.
 */
package app.sns.email.listener;

import android.view.View;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindInputemailFrg;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class EmailBindTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final EmailBindInputemailFrg fragment;

    public EmailBindTitleListener(EmailBindInputemailFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void onComponentClick(View title, byte button) {
        // goBack is called only while the fragment is attached to an EmailBindActivity that is not
        // finishing. Otherwise the click is ignored.
        if (button == 2 && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && (fragment.getActivity() instanceof EmailBindActivity)) {
            ((EmailBindActivity) fragment.getActivity()).goBack();
        }
    }
}
