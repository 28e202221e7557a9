/*
 * Greys out the verification page of EmailBindVerifiCodeFrg by switching the email icon and the
 * button background to their grey drawables and dimming the button text. It changes views
 * directly, so it has to run on the thread that owns them.
 */
package app.sns.email.listener;

import android.graphics.Color;

import com.app.BloodEyeApplication;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;
import com.joyinme.cheezlive.R;

public class DisableVerifyButtonRunnable implements Runnable {
    public final EmailBindVerifiCodeFrg fragment;

    public DisableVerifyButtonRunnable(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void run() {
        fragment.emailImage.setImageResource(R.drawable.email_verifi_gray);
        fragment.bindButton.setBackground(BloodEyeApplication.instance.getResources().getDrawable(R.drawable.bg_email_bind_gray_bottom_btn));
        fragment.bindButton.setTextColor(Color.parseColor("#4D333333"));
        // With clicking turned off, the button ignores taps until EnableVerifyButtonRunnable makes
        // it clickable again.
        fragment.bindButton.setClickable(false);
    }
}
