/*
 * On a long press of a comment view, calls card.replyListener.onError with the position given at
 * construction and returns true to consume the press.
 */
package app.follow.card.callbacks;

import android.view.View;

import com.app.follow.card.DynamicCommentCard;

public class DynamicCommentLongClickListenerAlt implements View.OnLongClickListener {
    public final DynamicCommentCard card;
    public final int position;

    public DynamicCommentLongClickListenerAlt(DynamicCommentCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        card.replyListener.onError(position);
        return true;
    }
}
