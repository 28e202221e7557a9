/*
 * Shows policy text with restyled links: each URLSpan in the inflated text is swapped for a
 * subclass that draws without an underline, with black and bold spans added over the same range.
 * onFinishInflate does the restyle once and turns on LinkMovementMethod so the links respond to
 * taps. A tapped link runs the standard URLSpan action and then restyles the view's text again.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

public class PolicyView extends TextView {
    public PolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        restyleLinks(this);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The text is copied into a new SpannableString so its spans can be replaced, then set back.
     * Each span's start and end are read before it is removed, because a removed span no longer
     * has a position.
     */
    public final void restyleLinks(TextView textView) {
        if (null == textView) {
            return;
        }

        Spannable spannable = new SpannableString(textView.getText());
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);

            spannable.removeSpan(span);

            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannable);
    }

    public final class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Because this class extends URLSpan, the restyle finds these spans again and replaces
            // them once more.
            super.onClick(widget);
            if (widget instanceof TextView) {
                restyleLinks((TextView) widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawing drops the underline, and the color comes from the registe_policy_url_color
            // resource.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.registe_policy_url_color));
        }
    }
}
