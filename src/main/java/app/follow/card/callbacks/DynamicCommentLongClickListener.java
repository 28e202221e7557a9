/*
 * Handles a long press on a comment view by passing the stored position to
 * card.replyListener.onError, then returns true so the press counts as handled.
 */
package app.follow.card.callbacks;

import android.view.View;

import com.app.follow.card.DynamicCommentCard;

public class DynamicCommentLongClickListener implements View.OnLongClickListener {
    public final DynamicCommentCard card;
    public final int position;

    public DynamicCommentLongClickListener(DynamicCommentCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        card.replyListener.onError(position);
        return true;
    }
}
