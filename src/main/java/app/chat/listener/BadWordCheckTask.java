/*
 * Runs the word check on one chat text for the room's anchor uid and posts the text with its
 * verdict as a PlainTextEvent on the default EventBus. It then builds a log line. As a Runnable it
 * does this on whatever thread runs it, so the event is posted from that thread.
 */
package app.chat.listener;

import app.log2.CommonStrings;
import app.api.UserSession;

import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.wordcheck.WordChecker;

import de.greenrobot.event.EventBus;

/**
 * Checks the chat text against the word list for the anchor uid, then posts and logs the result.
 */
public class BadWordCheckTask implements Runnable {
    public final ChatFraWatchLive live;
    public final String content;

    public BadWordCheckTask(ChatFraWatchLive live, String content) {
        this.live = live;
        this.content = content;
    }

    @Override
    public void run() {
        boolean badContent = WordChecker.getInstance().matches(this.content, this.live.anchorUid);
        EventBus.getDefault().post(new IMStateMachine.PlainTextEvent(this.content, badContent));

        // The log line is built only after the post, so it never delays the event. The builder is
        // handed, with the user session, video id and text, to the CommonStrings helpers.
        StringBuilder builder = new StringBuilder();
        builder.append("ChatFraWatchLive:containsSensitiveWord badContent: ");
        builder.append(badContent);
        builder.append(" uid: ");
        CommonStrings.appendUserId(UserSession.instance, builder, " vid: ");
        CommonStrings.appendString(builder.append(this.live.videoId).append(" "), this.content);
    }
}
