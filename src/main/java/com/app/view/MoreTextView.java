package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.homepage.R;

/**
 * 展开更多文本视图
 */
public class MoreTextView extends AppCompatTextView {

  public int collapsedLines;

  public MoreTextView(Context context) {
    super(context);
    initView();
  }

  public MoreTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public final void initView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
    }
    // Taken once from maxLines at construction, so a later setMaxLines call does not change where
    // setMoreText cuts.
    collapsedLines = getMaxLines();
  }

  public void setMoreText(final String text) {
    setText(text);

    ViewTreeObserver vto = getViewTreeObserver();
    // Cutting waits for the pre-draw pass because line count and layout only exist after the new
    // text has been measured and laid out.
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        ViewTreeObserver obs = getViewTreeObserver();
        // Removed first so that the setText calls below, which trigger another layout pass, run
        // this code only once per setMoreText call.
        obs.removeOnPreDrawListener(this);

        if (collapsedLines >= getLineCount()) {//如果行数不大于折叠行数，则不操作
          return true;
        }
        try {
          // Keeps text up to the end of the last allowed line; with collapsedLines 3 that is
          // getLineEnd(2).
          setText(getText().subSequence(0, getLayout().getLineEnd(collapsedLines - 1)));

          Paint paint = getPaint();
          String more = getContext().getResources().getString(R.string.dynamic_more_content);
          int widthMore = 0;
          float d[] = new float[more.length()];
          paint.getTextWidths(more, d);
          for (float aD : d) {
              widthMore += aD;
          }
          // Drops one character at a time until the last line plus the width of the "more" text
          // fits the layout width.
          while (getLayout().getLineRight(collapsedLines - 1) + widthMore > getLayout().getWidth()) {
            setText(getText().subSequence(0, getLayout().getLineEnd(collapsedLines - 1) - 1));
          }

          append("...");
          ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#FF06A9F3"));
          SpannableString stringSpan = new SpannableString(getContext().getResources()
              .getString(R.string.text_more_flag));
          stringSpan.setSpan(whiteSpan, 0, stringSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          append(stringSpan);
        } catch (Exception e) {
          setText(text);
          return true;
        }

        // Returning false skips this frame, so the uncut text is never drawn; the next pass draws
        // the shortened text.
        return false;
      }
    });
  }
}
