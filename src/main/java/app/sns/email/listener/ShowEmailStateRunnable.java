/*
 * Returns EmailBindInputemailFrg to its normal state, reversing ShowEmailErrorRunnable. It hides
 * the error tip, restores the underline and text colours, and makes the next button red and
 * clickable.
 */
package app.sns.email.listener;

import android.graphics.Color;
import android.view.View;

import com.app.user.account.social.view.ui.EmailBindInputemailFrg;
import com.joyinme.cheezlive.R;

public class ShowEmailStateRunnable implements Runnable {
    public final EmailBindInputemailFrg fragment;
    /**
     * Chooses the email icon: true gives the pink icon, false the grey one. EmailBindTextWatcher
     * passes false when the field is emptied.
     */
    public final boolean pinkEmail;
    
    public ShowEmailStateRunnable(EmailBindInputemailFrg frgRef, boolean pinkEmail) {
        this.fragment = frgRef;
        this.pinkEmail = pinkEmail;
    }

    @Override
    public void run() {
        fragment.errorTip.setVisibility(View.GONE);
        fragment.underline.setBackgroundColor(Color.parseColor("#FFB3B4B3"));
        fragment.emailInput.setTextColor(Color.parseColor("#FF000000"));
        fragment.nextButton.setBackgroundResource(R.drawable.bg_email_bind_red_bottom_btn);
        fragment.nextButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        fragment.nextButton.setClickable(true);
        if (pinkEmail) {
            fragment.emailImage.setImageResource(R.drawable.email_bind_pink_email);
        } else {
            fragment.emailImage.setImageResource(R.drawable.email_bind_gray_email);
        }
    }
}
