package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ProcessedTextView extends AppCompatTextView {
  public ProcessedTextView(Context context) {
    super(context);
  }

  public ProcessedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProcessedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setText(CharSequence text, TextView.BufferType type) {
    // Null becomes an empty string before reaching the superclass, so callers may pass null.
    if (text == null) text = "";
    super.setText(text, type);
  }
}
