/*
 * Drives the hold-to-record button by writing touch state straight into LetterChatAudioRecordView.
 * A press schedules message 0 on timerHandler after 500 ms, and releasing before that message
 * fires removes it and shows a hint. While recordState is non-zero, moves slide the record image
 * and volume view sideways, clamp the offset between the screenWidth and screenHeight fields, and
 * set the state to 1 or 2 by comparing the offset with cancelOffset. On release or cancel the
 * offsets are reset, the callback's startRecord runs only for an ACTION_UP in state 1 and cancel
 * runs otherwise, and the state returns to 0.
 */
package app.letter.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import app.context.AppState;
import app.util.ToastUtils;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatAudioRecordView;

/**
 * 消息单聊界面底部录音按钮 onTouch
 */
public class LetterChatAudioTouchListener implements View.OnTouchListener {

  public final LetterChatAudioRecordView recordView;

  public LetterChatAudioTouchListener(LetterChatAudioRecordView recordView) {
    this.recordView = recordView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 按下的时候记录触摸的手指x坐标
        recordView.recordWidth = (int) event.getRawX();
        // 发送500毫秒的延时消息
        recordView.timerHandler.sendEmptyMessageDelayed(0, 500L);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // A pending message 0 means the finger was lifted within 500 ms of the press.
        if (recordView.timerHandler.hasMessages(0)) {
          recordView.timerHandler.removeMessages(0);
          ToastUtils.showToastRes(AppState.application, R.string.click_to_record, 0);
        }
        // 移除发送消息
        recordView.timerHandler.removeMessages(1);

        // 恢复动画
        recordView.imageRecord.setTranslationX(0);
        recordView.volumeView.setTranslationX(0);

        recordView.recordedSeconds = 0;

        // 如果滑动到合适位置，松开就发语音
        if (recordView.recordState == 1 && event.getAction() == MotionEvent.ACTION_UP) {
          if (recordView.callback != null) {
            recordView.callback.startRecord();
          }
        } else {
          if (recordView.callback != null) {
            recordView.callback.cancel();
          }
        }

        // 还原录音状态
        recordView.recordState = 0;
        recordView.updateStateView();
        break;
      case MotionEvent.ACTION_MOVE:
        // 没有录音的话不走进这里
        if (recordView.recordState == 0) {
          break;
        }
        // 记录move x坐标
        int moveRawX = (int) event.getRawX();
        // 计算x的偏移量
        recordView.recordHeight = moveRawX - recordView.recordWidth;
        // 设置控件的X坐标
        recordView.touchSlop = (int) (recordView.imageRecord.getTranslationX() + recordView.recordHeight);
        // screenHeight acts as the upper bound on the offset and screenWidth as the lower bound.
        if (recordView.touchSlop >= recordView.screenHeight) {
          recordView.touchSlop = recordView.screenHeight;
        } else if (recordView.touchSlop <= recordView.screenWidth) {
          recordView.touchSlop = recordView.screenWidth;
        }

        recordView.imageRecord.setTranslationX(recordView.touchSlop);
        recordView.volumeView.setTranslationX(recordView.touchSlop);
        // Resetting the reference x makes each move add only its own change. For example, a move
        // from x 300 to x 280 adds -20 to the current translation.
        recordView.recordWidth = (int) event.getRawX();
        // 根据最后控件滑的距离设置状态
        recordView.recordState = (recordView.touchSlop >= recordView.cancelOffset) ? 1 : 2;

        recordView.updateStateView();
        break;
      default:
        break;
    }
    // Returning true consumes every event, so later MOVE and UP events still reach this listener.
    return true;
  }
}
