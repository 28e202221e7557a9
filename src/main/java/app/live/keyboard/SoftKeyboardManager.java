/*
 * Tracks the soft keyboard for a live room by comparing the root view's height on each global
 * layout, and tells Callback2 listeners when the keyboard appears or disappears. refresh hides a
 * showing keyboard, trying the root view's window first and then each managed dialog's window.
 * Only a successful hide clears keyboardShown and notifies listeners. The layout listener and
 * refresh share keyboardShown, which keeps it matching what listeners were last told.
 */
package app.live.keyboard;

import android.app.Dialog;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.alertdialog.ManagedDialog;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.live.room.ManagerListener;
import app.live.room.ManagerModule;
import app.live.room.RoomManager;
import app.live.dialog.DialogManager;

import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardManager extends ManagerModule implements KeyboardObserver {
    /**
     * Last root height seen. It is 0 until the first layout reading, which is only recorded.
     */
    public int lastKeyboardHeight;
    public boolean keyboardShown;
    /**
     * Notified in list order, and each listener gets only the method for the new state.
     */
    public List<Callback2> listeners;
    public View rootView;

    public SoftKeyboardManager(ManagerListener listener) {
        super(listener);
        listeners = new ArrayList();
        keyboardShown = false;
    }

    public final void notifyKeyboardState(boolean show) {
        if (listeners.size() != 0) {
            for (int i = 0; i < listeners.size(); i++) {
                if (show) {
                    listeners.get(i).onKeyboardShown();
                } else {
                    listeners.get(i).onKeyboardHidden();
                }
            }
        }
    }

    /**
     * A shrinking root view means the keyboard is shown and a growing one means it is hidden.
     * Listeners hear only when the change is larger than a sixth of the screen height and differs
     * from the current state. Example: on a 1920 px screen the threshold is 320, and a change from
     * 1800 to 1000 is 800, so it reports shown. The height is stored after every change, so a
     * series of small steps never reaches the threshold.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView != null) {
                int currentHeight = rootView.getHeight();
                if (currentHeight != lastKeyboardHeight) {
                    boolean show = false;
                    if (lastKeyboardHeight > 0) {
                        // A change of more than a sixth of the screen height counts as the keyboard opening or closing.
                        int normalHeight = ScreenUtils2.getScreenHeight() / 6;
                        if (currentHeight < lastKeyboardHeight) {
                            show = true;
                        }
                        if (Math.abs(currentHeight - lastKeyboardHeight) > normalHeight && show != keyboardShown) {
                            keyboardShown = show;
                            notifyKeyboardState(keyboardShown);
                            new StringBuilder("OnGlobalLayoutListener, KeyboardShow : ").append(keyboardShown);
                        }
                    }
                    lastKeyboardHeight = currentHeight;
                }
            }
        }
    };

    @Override
    public void refresh() {
        CommonsSDK.checkMainThread();
        new StringBuilder("closePopupPage, KeyboardShow : ").append(keyboardShown);
        if (keyboardShown) {
            IBinder token = null;
            if (rootView != null) {
                token = rootView.getWindowToken();
            }
            boolean isSucceed = hideStandardKeyboard(token, 0);
            if (!isSucceed) {
                if (listener != null) {
                    // Falls back to each managed dialog's window. The first dialog whose decor
                    // token hides the keyboard ends the search.
                    IDialogManager dialogManager = (IDialogManager) ((RoomManager) listener).managers.get("MANAGER_DIALOG");
                    if (dialogManager != null) {
                        List<ManagedDialog> dialogs = ((DialogManager) dialogManager).dialogs;
                        for (int i = 0; i < dialogs.size(); i++) {
                            Window window = ((Dialog) dialogs.get(i)).getWindow();
                            if (window != null) {
                                View contentView = window.getDecorView();
                                if (contentView != null) {
                                    isSucceed = hideStandardKeyboard(contentView.getWindowToken(), 0);
                                    if (isSucceed) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isSucceed) {
                keyboardShown = false;
                notifyKeyboardState(false);
            }
        }
    }

    /**
     * Returns false when the input method service is unavailable or the call throws. Otherwise it
     * returns the result of hideSoftInputFromWindow.
     */
    public final boolean hideStandardKeyboard(IBinder windowToken, int flag) {
        boolean isSucceed = false;
        try {
            InputMethodManager imm = (InputMethodManager) AppState.application.getSystemService("input_method");
            if (imm != null) {
                isSucceed = imm.hideSoftInputFromWindow(windowToken, flag);
                new StringBuilder("hideStandardKeyboard, result : ").append(isSucceed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }
}
