package app.config;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty beforeTextChanged and afterTextChanged,
 * so subclasses only implement onTextChanged and override what they need.
* */
public abstract class EmptyTextWatcher implements TextWatcher {
    /**
     * Left empty on purpose, so overriding is optional.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
