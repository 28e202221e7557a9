/*
 * Draws text in the same blue underlined link style as the other usage agreement spans, but
 * clicking it does nothing; the dialog argument is unused.
 */
package app.live.dialog.helper;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.live.activity.dialog.UsageAgreeDialog;

public class UsageAgreeNoOpSpan extends ClickableSpan {

    public UsageAgreeNoOpSpan(UsageAgreeDialog dialog) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.parseColor("#009EFF"));
        textPaint.setUnderlineText(true);
    }
}
