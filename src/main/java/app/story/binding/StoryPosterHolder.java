/*
 * Pairs an account poster with its position in a list.
 */
package app.story.binding;

import com.app.user.account.AccountPoster;

public class StoryPosterHolder {
    public AccountPoster poster;
    public int position;
}
