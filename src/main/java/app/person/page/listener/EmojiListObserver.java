/*
 * Pushes an emitted emoji list into the fragment's ShowEmojiAdapter, but only on the user's own
 * profile and only once the adapter exists; otherwise the update is dropped.
 */
package app.person.page.listener;

import androidx.lifecycle.Observer;

import com.app.person.page.PersonInfoFra;
import com.app.user.personal.adapter.ShowEmojiAdapter;

import java.util.List;

public class EmojiListObserver implements Observer {
    public final PersonInfoFra fragment;

    public EmojiListObserver(PersonInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List s=(List) o;
        if(fragment.isSelf){
            ShowEmojiAdapter emojiAdapter=fragment.emojiAdapter;
            if(emojiAdapter!=null){
                emojiAdapter.setEmojis(s);
            }
        }
    }
}
