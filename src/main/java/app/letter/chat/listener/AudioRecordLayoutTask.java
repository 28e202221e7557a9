/*
 * Finds where the record button sits in the window and writes three pixel values back into the
 * view: screenWidth, screenHeight and cancelOffset.
 */
package app.letter.chat.listener;

import app.net.callback.ScreenUtils2;

import com.app.letter.view.chat.LetterChatAudioRecordView;

public class AudioRecordLayoutTask implements  Runnable {
    public final LetterChatAudioRecordView view;
    public AudioRecordLayoutTask(LetterChatAudioRecordView view) {
        this.view = view;
    }

    @Override
    public void run() {
        LetterChatAudioRecordView letterChatAudioRecordView = this.view;
        int[] iArr = new int[2];
        // Window coordinates are only meaningful after layout, so this runs as a posted task;
        // iArr[0] is the button's left x.
        letterChatAudioRecordView.imageRecord.getLocationInWindow(iArr);
        LetterChatAudioRecordView letterChatAudioRecordView1 = this.view;
        // This is dp(50) minus the button's x; e.g. x=300 px with dp(50)=150 px gives -150.
        letterChatAudioRecordView1.screenWidth = -(iArr[0] - ScreenUtils2.dp2px(50.0f));
        LetterChatAudioRecordView letterChatAudioRecordView2 = this.view;
        // screenHeight is the screen width minus the button's x, then minus dp(24) and the
        // button's own width in the next two steps.
        letterChatAudioRecordView2.screenHeight = ScreenUtils2.getScreenWidth() - iArr[0];
        LetterChatAudioRecordView letterChatAudioRecordView3 = this.view;
        letterChatAudioRecordView3.screenHeight -= ScreenUtils2.dp2px(24.0f);
        LetterChatAudioRecordView letterChatAudioRecordView4 = this.view;
        letterChatAudioRecordView4.screenHeight -= letterChatAudioRecordView4.imageRecord.getWidth();
        LetterChatAudioRecordView letterChatAudioRecordView5 = this.view;
        // Reads the screenWidth set above, so it must stay after that assignment.
        letterChatAudioRecordView5.cancelOffset = ScreenUtils2.dp2px(60.0f) + this.view.screenWidth;
    }
}
