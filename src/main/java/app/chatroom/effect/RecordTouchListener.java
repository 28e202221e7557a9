/*
 * Touch handler for the record button that turns gestures into handler messages for the dialog. A
 * press sends 256. A release sends 257 inside the button or 258 outside it. While moving, 259 is
 * sent on leaving the button and 260 on being back inside.
 */
package app.chatroom.effect;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.view.RecordDialog;

/**
 * 将录制按钮的触摸事件转换为录制对话框的消息
 */
public class RecordTouchListener implements View.OnTouchListener{
    private final RecordDialog dialog;
    public RecordTouchListener(RecordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float downX = event.getX();
        float downY = event.getY();
        final int width = dialog.recordButton.getWidth();
        final int height = dialog.recordButton.getHeight();
        String str= "Touchevent:"+event.getAction() ;
        str += "X:"+downX +"  width:"+width+"   Y:"+downY+"   height:"+height;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dialog.handler.sendEmptyMessage(256);
                break;
            case MotionEvent.ACTION_UP:
                // Inside means 0..width by 0..height in event coordinates; with width 200, a
                // release at x = 210 sends 258.
                if(downX < 0 || downX > width || downY < 0 || downY > height) {
                    dialog.handler.sendEmptyMessage(258);
                } else {
                    dialog.handler.sendEmptyMessage(257);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX < 0 || downX > width || downY < 0 || downY > height) {
                    // progressValue remembers the last move message, so each crossing sends only
                    // one message. It is not reset on press, so a new gesture sends nothing until
                    // it crosses the edge.
                    if (dialog.progressValue != 259){
                        dialog.handler.sendEmptyMessage(259);
                        dialog.progressValue = 259;
                    }
                } else {
                    if (dialog.progressValue != 260){
                        dialog.handler.sendEmptyMessage(260);
                        dialog.progressValue = 260;
                    }
                }
                break;
        }
        // Returning true consumes the press, so later move and release events keep coming here.
        return true;
    }
}
