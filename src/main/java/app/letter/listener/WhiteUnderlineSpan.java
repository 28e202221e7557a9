package app.letter.listener;

import android.graphics.Color;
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
      // Opaque white, set after super so it overrides the default link color.
      textPaint.setColor(Color.WHITE);
      textPaint.setUnderlineText(true);
   }
   @Override
   public void onClick(View view) {
   }
}
