/*
 * Handles clicks on the title bar of EmailBindVerifiCodeFrg: action code 2 asks the hosting
 * EmailBindActivity to go back.
 */
package app.sns.email.listener;

import android.view.View;

import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class VerifyCodeTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeTitleListener(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void onComponentClick(View view, byte btnId) {
        // goBack is called only while the fragment is attached to an EmailBindActivity that is not
        // finishing. Otherwise the click is ignored.
        if (btnId == 2 && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && (fragment.getActivity() instanceof EmailBindActivity)) {
            ((EmailBindActivity) fragment.getActivity()).goBack();
        }
    }
}
