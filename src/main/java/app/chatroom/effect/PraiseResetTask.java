/*
 * Runnable that clears a PraiseView's delayedCount, but only while the view is active.
 */
package app.chatroom.effect;

import android.text.TextUtils;

import com.torrovex.video.chat.view.PraiseView;

/**
 * 视图处于活动状态且标记为空或匹配时，将 delayedCount 清零
 */
public class PraiseResetTask implements Runnable{
    private final PraiseView  view;
    private final String text;
    public PraiseResetTask(PraiseView  view,String text){
        this.view = view;
        this.text = text;
    }
    @Override
    public void run() {
        if (view.active) {
            // A null or empty tag matches any view; any other tag must equal praiseTag, or the
            // count is left as is.
            if (!TextUtils.isEmpty(text) && !text.equals(view.praiseTag)) {
                return;
            }
            view.delayedCount = 0;
        }
    }
}
