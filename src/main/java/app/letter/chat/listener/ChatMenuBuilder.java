/*
 * Collects menu items and a context for a chat message menu; addItems appends and returns the
 * builder so calls can be chained.
 */
package app.letter.chat.listener;

import android.content.Context;

import com.app.letter.view.chat.LetterChatInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuBuilder {
    public LetterChatInfo info;
    public Context context;
    public ItemCallback listener;
    public List<MenuItem2> items = new ArrayList();

    public interface ItemCallback {
    }

    public ChatMenuBuilder(Context context) { this.context = context; }

    public ChatMenuBuilder addItems(List<MenuItem2> list) {
        // A null list is ignored, leaving items unchanged.
        if (list != null) {
            this.items.addAll(list);
        }
        return this;
    }
}
