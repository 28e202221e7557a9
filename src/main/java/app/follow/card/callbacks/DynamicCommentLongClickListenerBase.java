/*
 * A long press on a comment row forwards the row position to card.replyListener.onError and
 * returns true, so Android treats the long click as consumed.
 */
package app.follow.card.callbacks;

import android.view.View;

import com.app.follow.card.DynamicCommentCard;

public class DynamicCommentLongClickListenerBase implements View.OnLongClickListener {
    public final DynamicCommentCard card;
    public final int position;

    public DynamicCommentLongClickListenerBase(DynamicCommentCard card, int position) {
        this.card = card;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        card.replyListener.onError(position);
        return true;
    }
}
