/*
 * Keeps the comment detail post button styled by whether the input holds text, and caps the input
 * at 200 characters. onTextChanged stores start + count in the activity's totalCount, and
 * afterTextChanged uses that position to trim excess characters one at a time, showing the
 * too-long toast on each pass.
 */
package app.dynamic.detail.callback;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.dynamic.view.activity.CommentDetaileActivity;
import com.joyinme.cheezlive.R;

import app.config.AppUtils;

public class CommentTextWatcher implements TextWatcher {
    public final CommentDetaileActivity activity;

    public CommentTextWatcher(CommentDetaileActivity commentDetaileActivity) {
        activity = commentDetaileActivity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // start + count is the end of the range just changed; e.g. typing one character at
        // position 4 gives 5.
        this.activity.totalCount = start + count;
        if (this.activity.totalCount > 0) {
            this.activity.postButton.setBackgroundResource(R.drawable.bg_follow_active);
        } else {
            this.activity.postButton.setBackgroundResource(R.drawable.bg_gray_text);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Each pass moves totalCount back by one and deletes the character just before the old
        // position. E.g. pasting 3 characters at 199 into a 199-character text gives length 202
        // and totalCount 202; indices 201 and then 200 are removed, leaving 200 characters.
        while (AppUtils.safeLength(editable) > 200) {
            this.activity.showToastRes(R.string.dynamic_comment_too_long);
            int i = this.activity.totalCount;
            // When nothing remains before the position, the loop stops instead of deleting at a
            // negative index.
            if (i <= 0) {
                return;
            }
            this.activity.totalCount = i - 1;
            int index = this.activity.totalCount;
            editable.delete(index, index + 1);
        }
    }
}
