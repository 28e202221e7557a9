/*
 * Verification-code input. Typing goes into one EditText with its cursor hidden, capped at
 * textCount characters, and is displayed in a row of textCount non-focusable boxes. The
 * constructor reads styled attributes. onFinishInflate builds the boxes and attaches
 * IdentifyingCodeTouchListener and IdentifyingCodeTextWatcher to the input field, so setText,
 * deleteLast, resetViews, setEtSize and getTextContent need it to have run first. The current box
 * carries the focused background plus a "|" hint; setText and deleteLast move that mark one box
 * forward or back and report to OnInputCompleteListener.
 */
package com.app.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.login.visitor.IdentifyingCodeTextWatcher;
import app.login.visitor.IdentifyingCodeTouchListener;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

public class IdentifyingCodeView extends FrameLayout {
    public static final int[] statusIcons = new int[]{R.drawable.vcode_fault, R.drawable.vcode_correct};
    public EditText editText;
    public ImageView statusIcon;
    public LinearLayout container;
    public TextView[] textViews;

    /**
     * Stays 0 until setStatus runs, then becomes 1 for pass or 2 for fail.
     */
    public int status;
    public OnInputCompleteListener inputListener;

    public int textCount;
    public int etSize;
    public Drawable divider;             //分隔图
    public float textSize;
    public int textColor;
    public Drawable focusedBackground;
    public Drawable unfocusedBackground;

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);
        container = (LinearLayout) findViewById(R.id.layout_container);
        editText = (EditText) findViewById(R.id.view_edit);
        statusIcon = (ImageView) findViewById(R.id.img_status);

        // attribute indices within the IdentifyingCodeView styleable
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.IdentifyingCodeView, defStyleAttr, 0);
        // Fallbacks when an attribute is absent: one box, 48dp box size, no divider, 18dp text,
        // opaque white text and no backgrounds.
        textCount = a.getInteger(3, 1);
        etSize = a.getDimensionPixelSize(6, ScreenUtils2.dp2px(48));
        divider = a.getDrawable(2);
        // Text size is kept in pixels here and converted to sp in onFinishInflate, because
        // TextView.setTextSize(float) takes sp.
        textSize = a.getDimensionPixelSize(5, ScreenUtils2.dp2px(18));
        textColor = a.getColor(4, 0xFFFFFFFF);
        focusedBackground = a.getDrawable(0);
        unfocusedBackground = a.getDrawable(1);
        a.recycle();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        final int count = this.textCount;
        int etSize = this.etSize;
        Drawable divider = this.divider;
        float textSize = ScreenUtils2.pxToSp(this.textSize);
        int textColor = this.textColor;

        editText.setCursorVisible(false);
        // The length filter keeps the input field from holding more characters than there are
        // boxes.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(count)
        });

        if (divider != null) {
            divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
            container.setDividerDrawable(divider);
        }
        textViews = new TextView[count];
        for (int i = 0; i < textViews.length; i++) {
            TextView editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(textSize);
            editText.setTextColor(textColor);
            editText.setHintTextColor(0xFF06A9F3);
            editText.setWidth(etSize);
            editText.setMinHeight(etSize);
            editText.setGravity(Gravity.CENTER);
            // Boxes never take focus, so keyboard input reaches only the single input field.
            editText.setFocusable(false);
            // Only the first box starts with the current-box look.
            if (i == 0) {
                editText.setBackground(focusedBackground);
                editText.setHint("|");
            } else {
                editText.setBackground(unfocusedBackground);
                editText.setHint("");
            }
            textViews[i] = editText;
        }

        for (TextView textView : textViews) {
            container.addView(textView);
        }

        editText.setOnTouchListener(new IdentifyingCodeTouchListener(this));

        editText.addTextChangedListener(new IdentifyingCodeTextWatcher(this));
    }

    public void setEtSize(int etSize) {
        this.etSize = etSize;
        for (int i = 0; i < textViews.length; i++) {
            TextView editText = textViews[i];
            editText.setWidth(this.etSize);
            editText.setMinHeight(this.etSize);
        }
        requestLayout();
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.inputListener = listener;
    }


    /**
     * Puts text into the first empty box (a box whose trimmed text is blank counts as empty), then
     * moves the current-box mark to the next box. With four boxes holding "1","2","","",
     * setText("3") fills index 2 and marks index 3. onCodeComplete fires when the last box is
     * filled. When every box is already full, nothing changes.
     */
    public void setText(String text) {
        for (int i = 0; i < textViews.length; i++) {
            TextView editText = textViews[i];
            if (editText.getText().toString().trim().equals("")) {
                editText.setText(text);
                if (i == textViews.length - 1) {
                    if (this.inputListener != null) {
                        this.inputListener.onCodeComplete();
                    }
                }
                editText.setBackground(unfocusedBackground);
                editText.setHint("");
                // The last box has no successor, so the mark stops there.
                if (i < textCount - 1) {
                    textViews[i + 1].setBackground(focusedBackground);
                    textViews[i + 1].setHint("|");
                }
                break;
            }
        }
    }


    /**
     * Clears the last non-empty box, makes it current again and unmarks the box after it. With
     * "1","2","","", index 1 is cleared and marked and index 2 is unmarked. onCodeDeleted fires
     * once per cleared box. When all boxes are empty, nothing happens.
     */
    public void deleteLast() {
        for (int i = textViews.length - 1; i >= 0; i--) {
            TextView editText = textViews[i];
            if (editText.getText().toString().trim().equals("")) {
                continue;
            } else {
                editText.setText("");
                if (this.inputListener != null) {
                    this.inputListener.onCodeDeleted();
                }
                editText.setBackground(focusedBackground);
                editText.setHint("|");
                if (i < textCount - 1) {
                    textViews[i + 1].setBackground(unfocusedBackground);
                    textViews[i + 1].setHint("");
                }
                break;
            }
        }
    }

    /**
     * Clears every box and returns the mark to the first one, the same state onFinishInflate
     * creates. The input field's own text is not touched here.
     */
    public void resetViews() {
        for (int i = 0; i < textViews.length; i++) {
            if (i == 0) {
                textViews[i].setBackground(focusedBackground);
                textViews[i].setHint("|");
            } else {
                textViews[i].setBackground(unfocusedBackground);
                textViews[i].setHint("");
            }
            textViews[i].setText("");
        }
    }

    /**
     * When the view has a handler on the main looper, focus and the forced soft keyboard are
     * requested after 200 ms. Otherwise, such as while getHandler returns null, they are requested
     * at once.
     */
    public void focusInput() {
        final Handler handler = getHandler();
        if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) BloodEyeApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
        } else {
            editText.requestFocus();
            InputMethodManager im = (InputMethodManager) BloodEyeApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Joins the trimmed box texts in order, so empty boxes add nothing: "1","2","","" gives "12".
     */
    public String getTextContent() {
        StringBuffer codes = new StringBuffer();
        for (TextView editText : textViews) {
            codes.append(editText.getText().toString().trim());
        }
        return codes.toString();
    }

    public int getTextCount() {
        return this.textCount;
    }

    /**
     * pass maps to status 1 and statusIcons[1], and fail maps to status 2 and statusIcons[0]. The
     * icon is made visible before its image is set.
     */
    public void setStatus(boolean pass) {
        this.status = pass ? 1 : 2;
        statusIcon.setVisibility(VISIBLE);
        int iconRes = -1;
        if (this.status == 2) {
            iconRes = statusIcons[0];
        } else if (this.status == 1) {
            iconRes = statusIcons[1];
        }
        if (iconRes == -1) {
            statusIcon.setVisibility(INVISIBLE);
        } else {
            statusIcon.setImageResource(iconRes);
        }
    }

    public interface OnInputCompleteListener {
        void onCodeComplete();

        void onCodeDeleted();
    }
}
