/*
 * Watches the comment input box on the detail screen. It styles the post button and the line limit
 * by whether there is text, and cuts text back to 200 characters. onTextChanged records the cursor
 * end of the latest edit in textLength, and afterTextChanged uses that position to delete
 * characters one at a time.
 */
package app.dynamic.detail.callback;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.AppUtils;
import com.app.dynamic.view.activity.DynamicDetailsActivity;

import com.joyinme.cheezlive.R;

public class CommentTextWatcher2 implements TextWatcher {

    public final DynamicDetailsActivity activity;

    public CommentTextWatcher2(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // start + count is the end of the inserted text, not the full length. For example, typing
        // one character at index 4 gives 5.
        activity.textLength = start + count;
        // Any text makes the post button look active and lets the box grow to three lines; no text
        // shrinks it to one line.
        if (activity.textLength > 0) {
            activity.commentPostView.setBackgroundResource(R.drawable.bg_follow_active);
            activity.commentEdit.setMaxLines(3);
        } else {
            activity.commentPostView.setBackgroundResource(R.drawable.bg_gray_text);
            activity.commentEdit.setMaxLines(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each pass shows the toast and deletes the character just before textLength. With 203
        // characters and the cursor at 203, it removes indexes 202, 201 and 200. If textLength
        // reaches 0 first, it stops.
        while (AppUtils.safeLength(s) > 200) {
            activity.showToastRes(R.string.dynamic_comment_too_long);
            if (activity.textLength <= 0) {
                return;
            }
            activity.textLength--;
            int index_ = activity.textLength;
            s.delete(index_, index_ + 1);
        }
    }
}
