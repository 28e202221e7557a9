/*
 * Puts EmailBindInputemailFrg into its invalid-email state. It shows the error tip, switches to
 * the wrong-email icon, gives the underline and the typed text one shared highlight colour, and
 * greys out the next button.
 */
package app.sns.email.listener;

import android.graphics.Color;
import android.view.View;

import com.app.user.account.social.view.ui.EmailBindInputemailFrg;
import com.joyinme.cheezlive.R;

public class ShowEmailErrorRunnable implements Runnable {
    public final EmailBindInputemailFrg fragment;

    public ShowEmailErrorRunnable(EmailBindInputemailFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void run() {
        fragment.errorTip.setVisibility(View.VISIBLE);
        fragment.emailImage.setImageResource(R.drawable.email_bind_email_wrong_ico);
        fragment.underline.setBackgroundColor(Color.parseColor("#FFFF1C65"));
        fragment.emailInput.setTextColor(Color.parseColor("#FFFF1C65"));
        fragment.nextButton.setBackground(fragment.getResources().getDrawable(R.drawable.bg_email_bind_gray_bottom_btn));
        fragment.nextButton.setTextColor(Color.parseColor("#4D333333"));
        // The next button ignores clicks until ShowEmailStateRunnable makes it clickable again.
        fragment.nextButton.setClickable(false);
    }
}
