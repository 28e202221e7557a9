/*
 * Link-styled span for the usage agreement text that opens the about web page with argument 1,
 * started from the application instance; the dialog passed in is ignored.
 */
package app.live.dialog.helper;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.BloodEyeApplication;
import com.app.live.activity.AboutWebViewActivity;
import com.app.live.activity.dialog.UsageAgreeDialog;

public class UsageAgreeFirstLinkSpan extends ClickableSpan {

    public UsageAgreeFirstLinkSpan(UsageAgreeDialog dialog) {
    }

    @Override
    public void onClick(View view) {
        AboutWebViewActivity.start(BloodEyeApplication.instance, 1);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Fixed blue and underlined, whatever colour the surrounding text has.
        textPaint.setColor(Color.parseColor("#009EFF"));
        textPaint.setUnderlineText(true);
    }
}
