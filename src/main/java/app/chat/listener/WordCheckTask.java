/*
 * Runnable that checks a text with the shared WordChecker against the fragment's anchor. It posts
 * the text and the boolean result as a WordCheckResultEvent on the default EventBus.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.wordcheck.WordChecker;

import de.greenrobot.event.EventBus;

/**
 * 执行单词检查的任务
 */
public class WordCheckTask implements Runnable {
    public final ChatFraUplive fragment;
    public final String text;

    public WordCheckTask(ChatFraUplive fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        // anchorUid is read when the task runs, not when it is built.
        boolean result = WordChecker.getInstance().matches(text, fragment.anchorUid);
        EventBus.getDefault().post(new IMStateMachine.WordCheckResultEvent(text, result));
    }
}
