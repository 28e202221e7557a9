/*
 * Holds the views and settings of an alert dialog and turns button presses into Handler messages.
 * setButton stores each button's label and a Message; when only a listener is given, the Message
 * is built on the controller's DialogHandler with what set to the button code and obj set to the
 * listener. When buttonClickListener handles a click, it sends a copy of the matching Message and,
 * if that button dismisses, a code 1 message carrying the dialog. DialogHandler then calls the
 * listener with the dialog, which it holds only weakly, or dismisses the dialog for code 1.
 * DialogParams gathers builder-style settings, and containsTextEditor searches a view tree.
 */
package com.app.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import app.share.ShareSwitches;

import com.app.livecommon.R;

import java.lang.ref.WeakReference;

public class MyAlertController {
    /**
     * Plain holder of dialog settings. The constructor turns isCancelable on and fetches a
     * LayoutInflater from the given context, so the context must not be null.
     */
    public static class DialogParams {
        public boolean checkedItems[];
        public final Context context;
        public Cursor cursor;
        public String labelColumn;
        public String checkedColumn;
        public DialogInterface.OnCancelListener cancelListener;
        public CharSequence title;
        public CharSequence headerText;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public CharSequence items[];
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemListener;
        public View customView;
        public boolean isCentered;
        public boolean isSticky;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public DialogInterface.OnKeyListener keyListener;
        public View iconView;
        public boolean hasCustomView;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public boolean isInverseBackground;
        public boolean isIconVisible = true;
        public boolean isTitleVisible = true;
        public boolean isMessageVisible = true;
        public boolean viewSpacingSpecified = false;
        public int checkedItem = -1;
        public boolean isDismissible = true;
        public boolean isRecyclable = true;
        public boolean isPinned = false;
        public boolean isFocusable = false;
        public boolean isAnimated = false;
        public boolean isReady = true;
        public boolean isHidden = false;
        public boolean isCancelable;
        public boolean isRounded;
        public boolean isCheckable;
        public boolean isShowing = true;
        public boolean isFullscreen;
        public final LayoutInflater inflater;

        public DialogParams(Context context) {
            this.context = context;
            this.isCancelable = true;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, and the cast
            // expects the context to return a LayoutInflater for it.
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }
    }

    /**
     * ListView with a public isRecycled flag; its three constructors pass their arguments straight
     * to ListView.
     */
    public static class RecycleListView extends ListView {
        public boolean isRecycled;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }

    /**
     * The constructor keeps nothing from its argument and implicitly calls Handler(), so it binds
     * to the Looper of the constructing thread.
     */
    public static class StubHandler extends Handler {
        public StubHandler(View.OnClickListener listener) {
        }
    }

    /**
     * Depth-first search that returns true as soon as the view, or any descendant, reports
     * onCheckIsTextEditor. For example, a LinearLayout holding a TextView and then an EditText
     * checks the EditText first and returns true.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are checked from the last index down to 0. An empty group skips the loop
            // and falls through to false.
            int textEditorIndex = viewGroup.getChildCount() - 1;
            while (textEditorIndex >= 0) {
                if (containsTextEditor(viewGroup.getChildAt(textEditorIndex))) {
                    return true;
                }
                textEditorIndex--;
            }
        }
        return false;
    }

    public final Context context;
    public final DialogInterface dialogInterface;
    public final Window window;
    /**
     * Assigned a DialogHandler in the constructor. setButton builds button messages on it and
     * buttonClickListener posts the dismiss message to it.
     */
    public Handler handler;
    public int buttonGravity = Gravity.CENTER;
    public LinearLayout rootPanel;
    public View topDivider;
    public TextView titleView;
    public View contentView;
    public TextView messageView;
    public Button positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public View bottomDivider;
    public ScrollView scrollView;
    public ListView listView;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;
    /** Where the dialog window sits; centred unless a caller moves it. */
    public int gravity = Gravity.CENTER;
    public boolean viewSpacingSpecified = false;
    public TextView summaryView;
    /**
     * Whether a click on that button also dismisses the dialog; buttonClickListener reads these
     * three flags, and all default to true.
     */
    public boolean isPositiveDismiss = true;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence message;
    public View customView;
    public ListAdapter adapter;
    public boolean isCustomMode;
    public boolean isSelectable = false;
    public int selectedIndex = -1;
    public boolean hasCustomTitle;
    public boolean isCentered = false;
    public boolean isFullscreen = false;
    public boolean isSticky = false;
    public int maxWidth = -1;
    public int maxHeight = -1;
    public HorizontalScrollView horizontalScrollView;
    public boolean cancelable;
    public boolean isDismissing = false;
    public boolean isNegativeDismiss = true;

    public boolean isNeutralDismiss = true;
    public boolean isHorizontal;
    public boolean isInverse;
    /** Custom view shown in topPanel in place of the title block. */
    public View titleDivider;
    public LinearLayout topPanel;
    public View logoView1;
    public View logoView2;
    /** Window margins in px; 0 keeps the default width and position. */
    public int horizontalMargin;
    public int bottomMargin;
    public boolean noCustomViewPadding;
    // Only the first button click is handled.
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isDismissing is set before any message goes out and nothing in this class clears it.
            // After the first click passes here, later clicks on any button stop at this check,
            // even when that button does not dismiss.
            if (isDismissing) {
                return;
            }
            isDismissing = true;
            Message msgToSend;
            boolean dismiss;
            // Message.obtain(positiveMessage) sends a copy, so the stored template stays intact
            // until the recycle step below. For example, a positive button set up with a listener
            // sends what=-1 and obj=listener to DialogHandler, which calls onClick(dialog, -1).
            if (v == positiveButton && positiveMessage != null) {
                msgToSend = Message.obtain(positiveMessage);
                dismiss = isPositiveDismiss;
            } else if (v == negativeButton && negativeMessage != null) {
                msgToSend = Message.obtain(negativeMessage);
                dismiss = isNegativeDismiss;
            } else if (v == neutralButton && neutralButtonMessage != null) {
                msgToSend = Message.obtain(neutralButtonMessage);
                dismiss = isNeutralDismiss;
            } else {
                msgToSend = null;
                dismiss = true;
            }
            if (msgToSend != null) {
                msgToSend.sendToTarget();
            }
            if (dismiss) {
                // Code 1 is the dismiss case in DialogHandler. When the button message was built
                // by setButton, both messages go to the same handler in order, so the listener
                // runs before dismiss.
                handler.obtainMessage(1, dialogInterface).sendToTarget();
                // The template messages go back to the Message pool once the dialog is dismissing.
                if (positiveMessage != null) {
                    positiveMessage.recycle();
                }
                if (negativeMessage != null) {
                    negativeMessage.recycle();
                }
                if (neutralButtonMessage != null) {
                    neutralButtonMessage.recycle();
                }
                // The message fields are nulled only when ShareSwitches.enabled is false.
                if (!ShareSwitches.enabled) {
                    positiveMessage = null;
                    negativeMessage = null;
                    neutralButtonMessage = null;
                }
            }
        }
    };
    /**
     * 6 dp converted to pixels once, when the controller is constructed.
     */
    public final int dividerSizePx = ScreenUtils2.dpToPx(6.0F);

    /**
     * DialogHandler uses the no-argument Handler constructor, so the controller must be built on a
     * thread that has a Looper, normally the UI thread.
     */
    public MyAlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        this.handler = new DialogHandler(dialogInterface);
    }

    /**
     * Both branches clear the rootPanel background. Custom mode shows the dividers and leaves the
     * message views untouched; normal mode shows messageView and summaryView and hides the
     * dividers. The null checks let this run before the views are bound, in which case only
     * isCustomMode changes.
     */
    public void setCustomMode(boolean customMode) {
        isCustomMode = customMode;
        if (customMode) {
            if (rootPanel != null) {
                rootPanel.setBackgroundDrawable(null);
            }
            if (topDivider != null) {
                topDivider.setVisibility(View.VISIBLE);
            }
            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (rootPanel != null) {
            rootPanel.setBackgroundDrawable(null);
        }
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (summaryView != null) {
            summaryView.setVisibility(View.VISIBLE);
        }
        if (topDivider != null) {
            topDivider.setVisibility(View.GONE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the text so it can be applied later, and updates messageView right away if it is
     * already bound.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Only records the flag; nothing here applies it to the window or the dialog.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * A caller-supplied msg is stored as given and the listener is ignored. With both null, the
     * button gets no message, so its click sends nothing and still dismisses. which must be
     * BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3); any other code throws
     * IllegalArgumentException.
     */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(which, listener);
        }
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Returns null for an unknown code, and also before the button fields are bound.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * The cast requires the button to sit in a LinearLayout. For the positive or negative button,
     * the first layout change is replaced: width MATCH_PARENT (-1), height WRAP_CONTENT (-2), 37
     * px margins on both sides, the other button hidden, and the single-button background applied.
     * Both positive and negative buttons must be non-null for those branches.
     */
    public final void centerButton(Button btn) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        btn.setLayoutParams(params);

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (btn == positiveButton) {
            negativeButton.setVisibility(View.GONE);
            int bgRes = R.drawable.dialog_single_button_bg;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2);
            // The margins are raw pixels, not scaled by density. The start and end margins are
            // also set, so right-to-left layouts get the same 37 px insets.
            params2.setMargins(37, 0, 37, 0);
            params2.setMarginStart(37);
            params2.setMarginEnd(37);
            btn.setLayoutParams(params2);
            btn.setBackgroundResource(bgRes);
        } else if (btn == negativeButton) {
            positiveButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -2);
            params3.setMargins(37, 0, 37, 0);
            params3.setMarginStart(37);
            params3.setMarginEnd(37);
            btn.setLayoutParams(params3);
            btn.setBackgroundResource(R.drawable.dialog_single_button_bg);
        }
    }

    /**
     * Holds the dialog through a WeakReference. If the dialog has been collected when a button
     * message arrives, the listener is skipped.
     */
    public static final class DialogHandler extends Handler {
        public WeakReference<DialogInterface> dialogRef;

        public DialogHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with a null obj are ignored, whatever their what code.
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        if (dialogRef != null) {
                            DialogInterface dialog = dialogRef.get();
                            if (dialog != null) {
                                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                            }
                        }
                        break;
                    // Dismiss uses the dialog carried in obj, not the weak reference.
                    case 1:
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                }
            }
        }
    }
}
