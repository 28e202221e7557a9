/*
 * Clickable text span that reports a tap as result code 2 with no data, and draws its text
 * underlined in one fixed color with no shadow.
 */
package app.dialog.support;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;

public final class SpanClickListener extends ClickableSpan {
    public final ResultCallback callback;

    public SpanClickListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (this.callback != null) {
            // Code 2 is sent with null data; a null callback makes the tap do nothing.
            this.callback.onResult(2, null);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // A fixed color replaces the link color that super.updateDrawState applied just before.
        ds.setColor(-16736513);
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }
}
