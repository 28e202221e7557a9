/*
 * Swaps UnbindPhoneAct's code entry layout for its success layout; it touches views, so it must
 * run on the main thread.
 */
package app.user.login.bindphone.callback;

import android.view.View;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;

public class UnbindShowRunnable implements Runnable {

    public final UnbindPhoneAct activity;

    public UnbindShowRunnable(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.codeLayout.setVisibility(View.GONE);
        this.activity.successLayout.setVisibility(View.VISIBLE);
    }
}
