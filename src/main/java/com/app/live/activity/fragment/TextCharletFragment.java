/*
 * Lets the user type a caption, pick one of seven colors and publish it as a WrapText for the
 * video editor. Opening arguments may carry an existing WrapText under "data", which prefills the
 * text, size and color. Text and color survive onStop/onResume through savedText and
 * savedColorIndex. When the view is destroyed, the caption is built or updated with a bitmap
 * rendered from the preview TextView. It is reported to textListener with state 0 (not published
 * or empty), 1 (existing text updated) or 2 (new text), and then all state is cleared.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.fragment.listener.CharletTextWatcher;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.live.activity.VideoEditActivity;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.WrapText;

public class TextCharletFragment extends EditBaseFra implements View.OnClickListener {

    /**
     * Receives the final WrapText, which may be null when state is 0, together with the publish
     * state.
     */
    public interface OnTextEditListener {
        void onTextResult(WrapText text, int state);
    }

    public View rootView28;
    public OnTextEditListener textListener;


    public View backView, publishView;

    public EditText editText;
    public TextView previewText;

    /**
     * Caption being edited; non-null only when the opening arguments supplied one, which decides
     * between update (1) and new (2).
     */
    public WrapText wrapText;
    public int colorIndex;
    /**
     * Size in sp, since setTextSize(float) takes sp.
     */
    public float defaultTextSize = 40.005F;

    /**
     * The index of each color matches colorViews, colorIndicators and the rl_* click cases, so the
     * order of all four must stay aligned.
     */
    public int[] colors;

    public View[] colorViews;

    public View[] colorIndicators;
    /**
     * Set only in onDestroyView: 0 for nothing published, 1 for updated, 2 for new.
     */
    public int publishState;

    /**
     * Reset in onResume, so only a publish click during the current showing leads to a result
     * other than 0.
     */
    public boolean publishRequested;

    public String savedText;
    public int savedColorIndex;

    public String lastText;

    /**
     * Renders previewText through its drawing cache, then frees the cache. When an existing
     * caption has a location and bitmap, its old center is stored using the bitmap it had before
     * this call. For example, left 100 and width 200 give an old center x of 200.
     */
    public final Bitmap createPreviewBitmap() {
        // 生成预览图
        previewText.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(previewText.getDrawingCache());
        // 清理临时预览图缓存
        previewText.destroyDrawingCache();
        previewText.setDrawingCacheEnabled(false);

        if (wrapText != null && wrapText.getLoc() != null && wrapText.getBitmap() != null) {
            wrapText.setOldCenterX(wrapText.getLoc().left + wrapText.getBitmap().getWidth() / 2);
            wrapText.setOldCenterY(wrapText.getLoc().top + wrapText.getBitmap().getHeight() / 2);
            String msg = "  oldCenterX:" + (wrapText.getLoc().left + wrapText.getBitmap().getWidth() / 2) + "   oldCenterY:"
                    + (wrapText.getLoc().top + wrapText.getBitmap().getHeight() / 2) + "   left:" + wrapText.getLoc().left +
                    "   width:" + wrapText.getBitmap().getWidth();
        }
        return bitmap;
    }

    /**
     * Hides the keyboard using the decor view's window token, so it works whichever view holds
     * focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public void setTextListener(OnTextEditListener listener) {
        textListener = listener;
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView28 = inflater.inflate(R.layout.fragment_video_edit_text, container, false);
        colors = new int[]{
                Color.parseColor("#FFFFFFFF"),
                Color.parseColor("#FFFF2B00"),
                Color.parseColor("#FFFFC900"),
                Color.parseColor("#FF22CF84"),
                Color.parseColor("#FF0A9BEB"),
                Color.parseColor("#FF7D21D9"),
                Color.parseColor("#FFFE3F8A")
        };

        editText = (EditText) rootView28.findViewById(R.id.et_text);
        backView = rootView28.findViewById(R.id.img_back);
        publishView = rootView28.findViewById(R.id.img_publish);
        previewText = (TextView) rootView28.findViewById(R.id.tv_final_text);
        editText.addTextChangedListener(new CharletTextWatcher(this));

        colorViews = new View[7];
        colorIndicators = new View[7];
        colorViews[0] = rootView28.findViewById(R.id.color_white);
        colorIndicators[0] = rootView28.findViewById(R.id.v_color_white);
        colorViews[1] = rootView28.findViewById(R.id.color_red);
        colorIndicators[1] = rootView28.findViewById(R.id.v_color_red);
        colorViews[2] = rootView28.findViewById(R.id.color_yellow);
        colorIndicators[2] = rootView28.findViewById(R.id.v_color_yellow);
        colorViews[3] = rootView28.findViewById(R.id.color_green);
        colorIndicators[3] = rootView28.findViewById(R.id.v_color_green);
        colorViews[4] = rootView28.findViewById(R.id.color_blue);
        colorIndicators[4] = rootView28.findViewById(R.id.v_color_blue);
        colorViews[5] = rootView28.findViewById(R.id.color_purple);
        colorIndicators[5] = rootView28.findViewById(R.id.v_color_purple);
        colorViews[6] = rootView28.findViewById(R.id.color_pink);
        colorIndicators[6] = rootView28.findViewById(R.id.v_color_pink);

        rootView28.setOnClickListener(this);
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        rootView28.findViewById(R.id.rl_white).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_red).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_yellow).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_green).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_blue).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_purple).setOnClickListener(this);
        rootView28.findViewById(R.id.rl_pink).setOnClickListener(this);
        rootView28.addOnLayoutChangeListener(new KeyboardLayoutListener());
        return rootView28;
    }

    /**
     * A bottom edge that moves up by more than 100 px is taken as the keyboard appearing, and one
     * that moves down by more than 100 px as it hiding. For example, 1920 to 1100 shows the
     * cursor. Zero bottoms are ignored, so the first layout pass is skipped.
     */
    public class KeyboardLayoutListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 100)) {
                //显示虚拟键盘
                if (editText != null) {
                    editText.setCursorVisible(true);
                }
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 100)) {
                //隐藏虚拟键盘
                if (editText != null) {
                    editText.setCursorVisible(false);
                }
            }
        }
    }

    /**
     * index must be 0 to 6. It shows only that indicator and applies the color to both the editor
     * and the preview.
     */
    public final void selectColor(int index) {
        colorIndex = index;
        for (int i = 0; i < colorIndicators.length; i++) {
            if (i == colorIndex) {
                colorIndicators[i].setVisibility(View.VISIBLE);
            } else {
                colorIndicators[i].setVisibility(View.INVISIBLE);
            }
        }
        editText.setTextColor(colors[colorIndex]);
        previewText.setTextColor(colors[colorIndex]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on rl_root toggles the soft keyboard, using HIDE_NOT_ALWAYS.
            case R.id.rl_root: {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            }
            case R.id.img_back: {
                finish();
                break;
            }
            // Publishing only sets the flag; the result itself is built in onDestroyView once
            // finish tears the view down.
            case R.id.img_publish: {
                publishRequested = true;
                finish();
                break;
            }
            case R.id.rl_white: {
                selectColor(0);
                break;
            }
            case R.id.rl_red: {
                selectColor(1);
                break;
            }
            case R.id.rl_yellow: {
                selectColor(2);
                break;
            }
            case R.id.rl_green: {
                selectColor(3);
                break;
            }
            case R.id.rl_blue: {
                selectColor(4);
                break;
            }
            case R.id.rl_purple: {
                selectColor(5);
                break;
            }
            case R.id.rl_pink: {
                selectColor(6);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        editText.setFocusable(true);
        editText.requestFocus();
        publishRequested = false;
        Bundle args = this.getArguments();
        WrapText wrapText = null;
        if (args != null) {
            wrapText = (WrapText) args.getParcelable("data");
        }
        if (wrapText != null && !TextUtils.isEmpty(wrapText.getText())) {
            editText.setText(wrapText.getText());
            // The size is stored in pixels, because getTextSize returns px, so it is converted to
            // sp for setTextSize. A color that matches no palette entry leaves the selection
            // unchanged.
            editText.setTextSize(ScreenUtils2.pxToSp((float) wrapText.getSize()));
            editText.setSelection(editText.getText().length());
            int colorCandidate = wrapText.getColor();
            int rb = -1;
            for (int i = 0; i < colors.length; i++) {
                if (colorCandidate == colors[i]) {
                    rb = i;
                    break;
                }
            }
            if (rb != -1) {
                selectColor(rb);
            }
            this.wrapText = wrapText;
        } else {
            // Without usable arguments the editor starts blank, in white, at the default size.
            editText.setText("");
            colorIndex = 0;
            editText.setTextColor(colors[colorIndex]);
            previewText.setTextColor(colors[colorIndex]);
            editText.setTextSize(defaultTextSize);
            selectColor(0);
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        editText.performClick();

        // Text saved in onStop overrides the arguments, so returning from the background keeps
        // what the user typed.
        if (savedText != null) {
            editText.setText(savedText);
            editText.setSelection(editText.getText().length());
            selectColor(savedColorIndex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (editText != null) {
            savedText = editText.getText().toString();
            savedColorIndex = colorIndex;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        String text = CommonStrings.textOf(editText);
        // An unpublished or blank caption reports state 0. Otherwise, a new WrapText is created
        // (2) or the existing one is updated and marked (1), storing the px size truncated to int.
        if (!publishRequested || TextUtils.isEmpty(text)) {
            publishState = 0;
        } else {
            if (wrapText == null) {
                this.wrapText = new WrapText(text, colors[colorIndex], (int) editText.getTextSize(), createPreviewBitmap());
                publishState = 2;
            } else {
                publishState = 1;
                wrapText.setUpdate(true);
                wrapText.setText(text);
                wrapText.setColor(colors[colorIndex]);
                wrapText.setSize((int) editText.getTextSize());
                wrapText.setBitmap(createPreviewBitmap());
            }
        }
        if (textListener != null) {
            textListener.onTextResult(wrapText, publishState);
        }
        // Clears everything so the next showing starts fresh, then asks VideoEditActivity to show
        // its containers again; the host must be that activity.
        colorIndex = 0;
        wrapText = null;
        savedText = null;
        editText.setText("");
        ((VideoEditActivity)getActivity()).showAllContainer();
    }

}
