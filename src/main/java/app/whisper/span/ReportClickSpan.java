package app.whisper.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.letter.data.UserInfo;
import com.torrovex.video.chat.whisper.adapter.WhisperChatAdapter;

/**
 * The "report" words of a conversation's safety tip: a tap asks to report the peer.
 */
public class ReportClickSpan extends ClickableSpan {
    public final WhisperChatAdapter adapter;
    public final UserInfo user;

    public ReportClickSpan(WhisperChatAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (user != null) {
            ((ChatWindowHost) AppState.config).showConfirmDialog(adapter.activity, user.userId);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // keeps the colour of the ForegroundColorSpan set with it
        paint.setUnderlineText(false);
    }
}
