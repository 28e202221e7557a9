/*
 * Same styling as the first link span, but a click opens the about web page with argument 3,
 * started from the application instance rather than the clicked view's context.
 */
package app.live.dialog.helper;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.BloodEyeApplication;
import com.app.live.activity.AboutWebViewActivity;
import com.app.live.activity.dialog.UsageAgreeDialog;

public class UsageAgreeSecondLinkSpan extends ClickableSpan {

    public UsageAgreeSecondLinkSpan(UsageAgreeDialog dialog) {
    }

    @Override
    public void onClick(View view) {
        AboutWebViewActivity.start(BloodEyeApplication.instance, 3);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#009EFF"));
        textPaint.setUnderlineText(true);
    }
}
