package app.whisper.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.letter.data.UserInfo;
import com.torrovex.video.chat.whisper.adapter.WhisperChatAdapter;

/**
 * The "block" words of a conversation's safety tip: a tap looks up the peer's account.
 */
public class ProfileClickSpan extends ClickableSpan {
    public final WhisperChatAdapter adapter;
    public final UserInfo user;

    public ProfileClickSpan(WhisperChatAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (user != null) {
            WhisperChatAdapter.queryAccountFor(adapter, user.userId);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
