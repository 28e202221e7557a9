/*
 * Runnable that shows the try-later string as a toast, taking the context from the given keyboard
 * view when it runs rather than when it is built.
 */
package app.letter.chat.listener;

import android.content.Context;

import app.util.ToastUtils;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatKeyboardView;

public class TryLaterToast implements Runnable {
  public final LetterChatKeyboardView view;

  public TryLaterToast(LetterChatKeyboardView view) {
    this.view = view;
  }

  @Override public void run() {
    final Context context = view.context;
    ToastUtils.showToast(context, context.getString(R.string.try_later), 0);
  }
}
