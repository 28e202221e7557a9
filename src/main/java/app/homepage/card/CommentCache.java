/*
 * Holds a process-wide LRU cache with room for five Integer-keyed entries; being static, it is
 * shared by every user of the class.
 */
package app.homepage.card;

import androidx.collection.LruCache;

import com.app.homepage.R;
import com.app.homepage.view.card.CommentLinearLayout;

import java.util.regex.Pattern;

public class CommentCache implements CommentLinearLayout.CommentLinearLayoutCallBack {
    public static LruCache<Integer, Object> cache = new LruCache<>(5);

    static {
        int[] commentItems = {R.id.comment_item0, R.id.comment_item1, R.id.comment_item2};
        Pattern.compile("[^a-zA-Z]");
    }
}
