/*
 * Returns the verification page of EmailBindVerifiCodeFrg to its active look: red email icon, red
 * button background, white text, and a clickable button. It reverses DisableVerifyButtonRunnable.
 */
package app.sns.email.listener;

import android.graphics.Color;

import com.app.BloodEyeApplication;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;
import com.joyinme.cheezlive.R;

public class EnableVerifyButtonRunnable implements Runnable {
    public final EmailBindVerifiCodeFrg fragment;
    
    public EnableVerifyButtonRunnable(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public void run() {
        fragment.emailImage.setImageResource(R.drawable.email_verifi_red);
        fragment.bindButton.setBackground(BloodEyeApplication.instance.getResources().getDrawable(R.drawable.bg_email_bind_red_bottom_btn));
        fragment.bindButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Only after this call does the bind button respond to taps again.
        fragment.bindButton.setClickable(true);
    }
}
