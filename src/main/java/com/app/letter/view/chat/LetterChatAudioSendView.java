/*
 * Press-and-hold send button for voice messages. A press that comes within 500 ms of the previous
 * press is declined. Otherwise the listener is asked to start recording and the press Y position
 * is stored. Dragging upward past 300 px enters a cancel zone, and leaving or entering it fires a
 * callback only when the threshold is crossed. On release or cancel, the recording is cancelled if
 * the finger was past the threshold and finished otherwise. The listener is always cast to
 * LetterChatAct.LetterChatAudioListener, so any listener passed in must be of that type.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAct.LetterChatAudioListener;

public class LetterChatAudioSendView extends AppCompatTextView {

    /**
     * -1 means no press has been accepted yet; release finishes a recording only after a down
     * event has set this.
     */
    public float startY = -1;
    public float slideDistance;
    public float lastDistance;
    /**
     * Measured in raw screen pixels of upward travel from the press point.
     */
    public int cancelThreshold = 300;
    public AudioViewMoveListener listener;
    public boolean pressValid;
    public long currentTime;
    public long lastPressTime;
    public long clickInterval = 500;

    public LetterChatAudioSendView(Context context) {
       super(context);
    }

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    public LetterChatAudioSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentTime = System.currentTimeMillis();
                // The very first press is always accepted.
                if(lastPressTime == 0){
                    pressValid = true;
                }else{
                    pressValid = (currentTime - lastPressTime) > clickInterval;
                }
                // A declined press still updates lastPressTime, so rapid taps keep extending the
                // lockout. Presses at 1000 and 1400 ms (400 ≤ 500) are declined, and one at 1800
                // ms is measured from 1400 and declined too. Returning false refuses the gesture,
                // so its move and up events do not arrive here.
                if(!pressValid){
                    lastPressTime = currentTime;
                    return pressValid;
                }
                lastPressTime = currentTime;
                if(listener != null){
                    boolean started = ((LetterChatAudioListener)listener).startRecord();
                    // If recording could not start, the gesture is refused before the background
                    // changes or startY is set.
                    if(!started){
                        return started;
                    }
                }
                slideDistance = 0;
                lastDistance = slideDistance;
                startY = event.getRawY();
                this.setBackgroundResource(R.drawable.bg_letterchat_audio_right_check);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Uses the last distance stored by ACTION_MOVE; a release with no movement sees 0
                // and finishes.
                if(slideDistance > cancelThreshold){
                    if(listener != null){
                        ((LetterChatAudioListener)listener).cancelRecord();
                    }
                }else {
                    if (listener != null && startY != -1) {
                        ((LetterChatAudioListener)listener).finishRecord();
                    }
                }
                this.setBackgroundResource(R.drawable.bg_letterchat_audio_right);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y decreases as the finger moves up, so upward drags are positive. Starting
                // at 1500 and moving to 1150 gives 350, which is past the 300 threshold.
                slideDistance = startY - event.getRawY();
                // Comparing with lastDistance makes each callback fire once per crossing instead
                // of on every move event.
                if(slideDistance > cancelThreshold && lastDistance <= cancelThreshold){
                    if(listener != null){
                        ((LetterChatAudioListener)listener).onEnterCancelArea();
                    }
                }else if(slideDistance <= cancelThreshold && lastDistance > cancelThreshold){
                    if(listener != null){
                        ((LetterChatAudioListener)listener).onLeaveCancelArea();
                    }
                }
                lastDistance = slideDistance;

                break;
        }
        // Consumes every accepted event so the rest of the gesture keeps coming to this view.
        return true;
    }

    public void setAudioViewMoveListener(AudioViewMoveListener listener){
        this.listener = listener;
    }
    public interface AudioViewMoveListener{

    }
}
