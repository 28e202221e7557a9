package app.letter.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.letter.view.activity.SysMsgActivity;

public class WhiteUnderlineSpan extends ClickableSpan {
   /**
    * The activity argument is ignored.
    */
   public WhiteUnderlineSpan(SysMsgActivity sysMsgActivity) {
   }
   @Override
   public void updateDrawState(TextPaint textPaint) {
      super.updateDrawState(textPaint);
      // -1 is 0xFFFFFFFF, opaque white; set after super so it overrides the default link color.
      textPaint.setColor(-1);
      textPaint.setUnderlineText(true);
   }
   @Override
   public void onClick(View view) {
   }
}
