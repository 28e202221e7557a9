package com.app.user.tag.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.app.live.databinding.LayoutAddTagBinding;
import com.joyinme.cheezlive.R;

/**
 * The input bar for a new tag on the select-tags page: shown on demand, it hands the typed text to
 * its listener and closes once the listener accepts it.
 */
public class AddTagLayout extends FrameLayout {

    /** Returns true when the tag was taken, which clears and closes the input. */
    public interface OnAddTagListener {
        boolean onAddTag(String content);
    }

    public LayoutAddTagBinding binding;
    public OnAddTagListener listener;

    public AddTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_add_tag, this, true);
        binding.addTagButton.setOnClickListener(v -> {
            String content = binding.addTagEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && listener != null && listener.onAddTag(content)) {
                binding.addTagEditText.setText("");
                hideInput();
            }
        });
    }

    public void setOnAddTagListener(OnAddTagListener listener) {
        this.listener = listener;
    }

    public void showInput() {
        setVisibility(View.VISIBLE);
        binding.addTagEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.addTagEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.addTagEditText.getWindowToken(), 0);
        }
        setVisibility(View.GONE);
    }
}
