/*
 * Caps the comment box at 200 characters and sets the send button background by whether the box
 * has text. onTextChanged stores the end of the latest edit in fragment.pageCount.
 * afterTextChanged then deletes characters just before that point, one at a time, until the length
 * fits.
 */
package app.dynamic.comment;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.AppUtils;

import com.app.dynamic.view.fragment.CommentListFragment;
import com.joyinme.cheezlive.R;

/**
 * Limits the comment length and toggles the send button.
 */
public class CommentTextWatcher implements TextWatcher {

    /** Reference set in constructor. */
    public final CommentListFragment fragment;

    public CommentTextWatcher(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start + count is the index just past the new text; pasting 5 characters at index 198
        // gives 203.
        fragment.pageCount = start + count;
        if (start + count > 0) {
            fragment.postButton.setBackgroundResource(R.drawable.bg_follow_active);
        } else {
            fragment.postButton.setBackgroundResource(R.drawable.bg_gray_text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        int strCount = AppUtils.safeLength(s);
        // In that example the loop deletes indexes 202, 201 and 200 and shows the toast on each
        // pass, then stops at a length of 200; it also stops if pageCount reaches 0.
        while (strCount > 200) {
            fragment.showToastRes(R.string.dynamic_comment_too_long);
            if (fragment.pageCount <= 0) {
                return;
            }
            fragment.pageCount -= 1;
            s.delete(fragment.pageCount, fragment.pageCount + 1);
            strCount = AppUtils.safeLength(s);
        }
    }
}
