package app.main.letter.view.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.app.letter.view.activity.StartChatActivity;

/**
 * Filters the friends of the start-chat page as the search text changes, and shows the clear
 * button only while there is text.
 */
public class ChatTextWatcher implements TextWatcher {
    public final StartChatActivity activity;

    public ChatTextWatcher(StartChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        activity.deleteButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        activity.filterFriends(text);
    }
}
