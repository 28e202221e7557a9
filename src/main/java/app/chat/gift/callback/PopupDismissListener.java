/*
 * Resets the grade selector after its popup closes. It sets the arrow back to closed, clears the
 * popup reference, and re-attaches the fragment as the selector's click listener after a delay.
 */
package app.chat.gift.callback;

import android.view.View;
import android.widget.PopupWindow;

import com.app.livesdk.R;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ChatGiftFragmentV2 fragment;

    public PopupDismissListener(ChatGiftFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        View view = this.fragment.gradeArrowView;
        if (view != null) {
            view.setBackgroundResource(R.drawable.grade_arrow_close);
        }
        // restore the click listener shortly after the popup is gone
        this.fragment.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatGiftFragmentV2 host = PopupDismissListener.this.fragment;
                // gradeSelectView is read when the runnable runs, 500 ms later, and must be
                // non-null then.
                host.gradeSelectView.setOnClickListener(host);
            }
        }, 500L);
        // Cleared at once, while the click listener comes back only after the delay.
        this.fragment.gradePopup = null;
    }
}
