/*
 * Builds and shows a customised alert dialog in two phases that share one MyAlertController.
 * Builder setters only fill a MyAlertController.DialogParams, and create() constructs the dialog
 * and copies those params onto its controller, building a list adapter and click listener when
 * items, a cursor or an adapter were given. When the dialog is first shown, onCreate inflates
 * my_alert_dialog and reads the controller fields to size the window, pick a scroll container, and
 * show or hide the title, buttons, list and custom view, then sets paddings and dividers. Values
 * written to the controller after onCreate only reach views it has already found. show()
 * additionally passes a height limit to DialogAlertHandler for sticky dialogs, and key events go
 * to the scroll view before default handling.
 */
package app.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;
import com.app.livecommon.R;
import com.app.security.util.MyAlertController;

public class AlertDialog2 extends ManagedDialog implements DialogInterface {

    /**
     * Holds every setting create() copies in and every view onCreate looks up; the constructor
     * creates it with this dialog's window, so it exists before any Builder values are applied.
     */
    public MyAlertController controller;

    /**
     * Each setter writes into params and returns this, and no dialog exists until create() runs,
     * so setters can be called in any order.
     */
    public static class Builder {
        /**
         * Final, so all setters and create() share one params object; calling create() twice
         * builds two dialogs from the same values.
         */
        public final MyAlertController.DialogParams params;
        /**
         * Style resource passed to the dialog constructor in create().
         */
        public int theme;

        public Builder(Context context) {
            // Uses R.style.AliDialog as the default theme.
            this(context, R.style.AliDialog);
        }

        public Builder(Context context, int theme2) {
            params = new MyAlertController.DialogParams(context);
            theme = theme2;
        }

        /**
         * The resolved text goes to headerText, which create() copies into controller.subtitle;
         * onCreate shows subtitle in the message TextView (message or message2), not in
         * alertTitle.
         */
        public Builder setTitle(int i) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.headerText = dialogParams.context.getText(i);
            return this;
        }

        /**
         * The string is resolved at call time; create() installs positiveText as button id -1,
         * DialogInterface.BUTTON_POSITIVE, with this listener.
         */
        public Builder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.positiveText = dialogParams.context.getText(i);
            params.positiveListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.positiveText = charSequence;
            dialogParams.positiveListener = onClickListener;
            return this;
        }

        /**
         * Writes neutralText and neutralListener, which create() installs as button id -2,
         * DialogInterface.BUTTON_NEGATIVE; setNeutralButton writes the same two fields, so
         * whichever is called last wins.
         */
        public Builder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.neutralText = dialogParams.context.getText(i);
            params.neutralListener = onClickListener;
            return this;
        }

        /** As setNegativeButton(int, ...), with the text given. */
        public Builder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            params.neutralText = charSequence;
            params.neutralListener = onClickListener;
            return this;
        }

        /** Whether Back and touches outside close the dialog (params.isReady); true by default. */
        public Builder setCancelable(boolean cancelable) {
            params.isReady = cancelable;
            return this;
        }

        /**
         * Stored in params.message; create() makes it the headline when params.title is null, or
         * the second line under the title otherwise.
         */
        public Builder setMessage(int i) {
            params.message = params.context.getText(i);
            return this;
        }

        /**
         * Same fields as setNegativeButton, so this text appears on button id -2, not -3; the
         * later of the two calls replaces the other.
         */
        public Builder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.neutralText = charSequence;
            dialogParams.neutralListener = onClickListener;
            return this;
        }

        /**
         * Copies params onto a new dialog's controller in a fixed order: header and text, button
         * texts and listeners, an optional list with its adapter and listeners, an optional custom
         * view, then Dialog-level cancel and key settings. Most views are not inflated yet, so
         * most values are only stored for onCreate to apply.
         */
        public AlertDialog2 create() {
            int i = theme;
            MyAlertController.DialogParams dialogParams = params;
            if (dialogParams.neutralListener == null) {
                DialogInterface.OnClickListener positiveListener = dialogParams.positiveListener;
            }
            // The dialog must exist first, because its constructor creates the controller that
            // every later step writes to.
            AlertDialog2 alertDialog = new AlertDialog2(dialogParams.context, i);
            MyAlertController myAlertController = alertDialog.controller;
            View view = dialogParams.iconView;
            // A supplied iconView becomes titleDivider and skips title, message and setCustomMode
            // entirely; onCreate then adds it to topPanel in place of title_template.
            if (view != null) {
                myAlertController.titleDivider = view;
            } else {
                CharSequence charSequence = dialogParams.title;
                if (charSequence != null) {
                    myAlertController.setMessage(charSequence);
                }
                // params.message is stored as controller.title, which onCreate shows in alertTitle2
                // under a title; a message without a title is the dialog's headline (alertTitle).
                CharSequence charSequence2 = dialogParams.message;
                if (charSequence2 != null && charSequence == null) {
                    myAlertController.setMessage(charSequence2);
                } else if (charSequence2 != null) {
                    myAlertController.title = charSequence2;
                    TextView textView = myAlertController.summaryView;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                        myAlertController.summaryView.setText(charSequence2);
                    }
                }
                // Called with params.isCancelable only in this branch; onCreate calls
                // setCustomMode again with controller.isCustomMode once the logo views are found.
                myAlertController.setCustomMode(dialogParams.isCancelable);
            }
            myAlertController.isHorizontal = dialogParams.isRounded;
            myAlertController.isInverse = dialogParams.isDismissible;
            // If the controller already holds the negative button, its text colour follows
            // isInverse: dialog_text_normal when true, dialog_text_disable when false. Otherwise
            // only the flag is kept.
            if (myAlertController.negativeButton != null) {
                myAlertController.negativeButton.setTextColor(myAlertController.context.getResources().getColor(myAlertController.isInverse ? R.color.dialog_text_normal : R.color.dialog_text_disable));
            }
            CharSequence charSequence3 = dialogParams.headerText;
            if (charSequence3 != null) {
                // Stored for onCreate, and also written to titleView in case that view was already
                // found.
                myAlertController.subtitle = charSequence3;
                TextView textView2 = myAlertController.titleView;
                if (textView2 != null) {
                    textView2.setText(charSequence3);
                }
            }
            // isFocusable can only turn isSelectable on; onCreate then hides the dotted divider
            // line.
            if (dialogParams.isFocusable) {
                myAlertController.isSelectable = true;
            }
            CharSequence charSequence4 = dialogParams.positiveText;
            if (charSequence4 != null) {
                // -1 is DialogInterface.BUTTON_POSITIVE; its dismiss flag comes from
                // params.isIconVisible.
                myAlertController.setButton(-1, charSequence4, dialogParams.positiveListener, null);
                myAlertController.isPositiveDismiss = dialogParams.isIconVisible;
            }
            CharSequence charSequence5 = dialogParams.neutralText;
            if (charSequence5 != null) {
                // -2 is DialogInterface.BUTTON_NEGATIVE, fed by the neutral fields; its dismiss
                // flag comes from params.isTitleVisible.
                myAlertController.setButton(-2, charSequence5, dialogParams.neutralListener, null);
                myAlertController.isNegativeDismiss = dialogParams.isTitleVisible;
            }
            CharSequence charSequence6 = dialogParams.negativeText;
            if (charSequence6 != null) {
                // -3 is DialogInterface.BUTTON_NEUTRAL, fed by negativeText and negativeListener,
                // which none of these Builder setters write.
                myAlertController.setButton(-3, charSequence6, dialogParams.negativeListener, null);
                myAlertController.isNeutralDismiss = dialogParams.isMessageVisible;
            }
            boolean z2 = dialogParams.isRecyclable;
            // A list is built when any one source exists. Multi-choice uses AlertItemAdapter over
            // items or MultiChoiceCursorAdapter over the cursor, ignoring params.adapter.
            // Otherwise a cursor wins, then params.adapter, then an ArrayAdapter over items.
            if (dialogParams.items != null || dialogParams.cursor != null || dialogParams.adapter != null) {
                // Inflated without a parent; onCreate decides where it is attached.
                MyAlertController.RecycleListView recycleListView = (MyAlertController.RecycleListView) dialogParams.inflater.inflate(R.layout.select_dialog, (ViewGroup) null);
                if (dialogParams.isMultiChoice) {
                    if (dialogParams.cursor == null) {
                        MyAlertController.DialogParams dialogParams2 = dialogParams;
                        AlertItemAdapter alertItemAdapter = new AlertItemAdapter(dialogParams2, dialogParams2.context, R.layout.select_dialog_multichoice, R.id.text1, dialogParams2.items, recycleListView);
                        myAlertController.adapter = alertItemAdapter;
                    } else {
                        MultiChoiceCursorAdapter multiChoiceCursorAdapter = new MultiChoiceCursorAdapter(dialogParams, dialogParams.context, dialogParams.cursor, false, recycleListView);
                        myAlertController.adapter = multiChoiceCursorAdapter;
                    }
                } else {
                    // Single-choice and plain lists use different row layouts, and both text
                    // adapters below put the label in R.id.text1.
                    int layoutRes = dialogParams.isSingleChoice ? R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
                    if (dialogParams.cursor == null) {
                        ListAdapter listAdapter = dialogParams.adapter;
                        if (listAdapter != null) {
                            myAlertController.adapter = listAdapter;
                        } else {
                            ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<>(dialogParams.context, layoutRes, R.id.text1, dialogParams.items);
                            myAlertController.adapter = arrayAdapter;
                        }
                    } else {
                        // Maps only params.labelColumn of each cursor row to R.id.text1.
                        myAlertController.adapter = new SimpleCursorAdapter(dialogParams.context, layoutRes, dialogParams.cursor, new String[]{dialogParams.labelColumn}, new int[]{R.id.text1});
                    }
                }
                // onCreate checks and scrolls to this index only when it is greater than -1.
                myAlertController.selectedIndex = dialogParams.checkedItem;
                // At most one click listener is attached: itemListener wins, and
                // multiChoiceListener is used only when itemListener is null.
                if (dialogParams.itemListener != null) {
                    recycleListView.setOnItemClickListener(new SingleChoiceClickListener(dialogParams, myAlertController));
                } else if (dialogParams.multiChoiceListener != null) {
                    recycleListView.setOnItemClickListener(new MultiChoiceClickListener(dialogParams, recycleListView, myAlertController));
                }
                AdapterView.OnItemSelectedListener onItemSelectedListener = dialogParams.itemSelectedListener;
                if (onItemSelectedListener != null) {
                    recycleListView.setOnItemSelectedListener(onItemSelectedListener);
                }
                // 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE; isSingleChoice
                // is tested first here, while the adapter branch above tests isMultiChoice first.
                if (dialogParams.isSingleChoice) {
                    recycleListView.setChoiceMode(1);
                } else if (dialogParams.isMultiChoice) {
                    recycleListView.setChoiceMode(2);
                }
                recycleListView.isRecycled = dialogParams.isRecyclable;
                myAlertController.listView = recycleListView;
            }
            View customView = dialogParams.customView;
            // Spacing is copied only with viewSpacingSpecified; otherwise the flag is cleared so
            // onCreate leaves custom_view padding alone.
            if (customView != null) {
                if (dialogParams.viewSpacingSpecified) {
                    int paddingStart = dialogParams.viewSpacingLeft;
                    int paddingTop = dialogParams.viewSpacingTop;
                    int paddingEnd = dialogParams.viewSpacingRight;
                    int paddingBottom = dialogParams.viewSpacingBottom;
                    myAlertController.customView = customView;
                    myAlertController.viewSpacingSpecified = true;
                    myAlertController.viewSpacingLeft = paddingStart;
                    myAlertController.viewSpacingTop = paddingTop;
                    myAlertController.viewSpacingRight = paddingEnd;
                    myAlertController.viewSpacingBottom = paddingBottom;
                } else {
                    myAlertController.customView = customView;
                    myAlertController.viewSpacingSpecified = false;
                }
                // Passes params.isCheckable to the controller's setCancelable, only when a custom
                // view exists.
                myAlertController.setCancelable(dialogParams.isCheckable);
            }
            // hasCustomTitle is only ever cleared here, never set.
            if (!dialogParams.isShowing) {
                myAlertController.hasCustomTitle = false;
            }
            // isAnimated (set by setView(view, boolean)) becomes isCentered, which makes
            // parentPanel transparent in onCreate when a custom view exists; isPinned becomes
            // isSticky, which show() reads.
            myAlertController.isCentered = dialogParams.isAnimated;
            myAlertController.isFullscreen = dialogParams.isFullscreen;
            myAlertController.isSticky = dialogParams.isPinned;
            // Cancelable flag, cancel listener and key listener go straight onto the Dialog, since
            // they need no views.
            alertDialog.setCancelable(dialogParams.isReady);
            alertDialog.setOnCancelListener(dialogParams.cancelListener);
            DialogInterface.OnKeyListener onKeyListener = dialogParams.keyListener;
            if (onKeyListener != null) {
                alertDialog.setOnKeyListener(onKeyListener);
            }
            return alertDialog;
        }

        /**
         * Builds the dialog, sets whether touches outside cancel it, and shows it; passing true
         * also makes the dialog cancelable under the Dialog API.
         */
        public AlertDialog2 show2(boolean isShow) {
            AlertDialog2 dialog = create();
            dialog.setCanceledOnTouchOutside(isShow);
            dialog.show();
            return dialog;
        }

        /**
         * Arguments apply by position, not by their names: the second becomes left spacing, the
         * third top, the fourth right and the fifth bottom. onCreate uses them as start, top, end
         * and bottom padding of custom_view, so setView(v, 10, 20, 30, 40) gives start 10, top 20,
         * end 30, bottom 40.
         */
        public Builder setView(View view, int top, int leftMargin, int rightMargin, int bottom) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.customView = view;
            dialogParams.viewSpacingSpecified = true;
            dialogParams.viewSpacingLeft = top;
            dialogParams.viewSpacingTop = leftMargin;
            dialogParams.viewSpacingRight = rightMargin;
            dialogParams.viewSpacingBottom = bottom;
            return this;
        }

        /**
         * Clears explicit spacing and stores the flag as isAnimated, which create() turns into
         * controller.isCentered.
         */
        public Builder setView(View view, boolean isLandscape) {
            MyAlertController.DialogParams dialogParams = params;
            dialogParams.customView = view;
            dialogParams.viewSpacingSpecified = false;
            dialogParams.isAnimated = isLandscape;
            return this;
        }
    }

    public AlertDialog2(Context context, int theme) {
        super(context, theme);
        // Built after super so that getWindow() returns this dialog's window.
        this.controller = new MyAlertController(context, this, getWindow());
    }

    public Button getButton(int i) {
        return this.controller.getButton(i);
    }

    /**
     * Runs on first show and builds the whole layout from controller fields; titleView,
     * messageView, the buttons and the panels are found here, so direct view updates only work
     * after this.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MyAlertController myAlertController = this.controller;
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView,
        // so this comes first.
        myAlertController.window.requestFeature(1);
        View customView = myAlertController.customView;
        // FLAG_ALT_FOCUSABLE_IM is set unless the custom view can take text, so a
        // dialog with no text fields does not bring up the soft keyboard.
        if (customView == null || !MyAlertController.containsTextEditor(customView)) {
            myAlertController.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Every findViewById below depends on ids in my_alert_dialog.
        myAlertController.window.setContentView(R.layout.my_alert_dialog);
        DisplayMetrics metrics = new DisplayMetrics();
        myAlertController.window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        WindowManager.LayoutParams attributes = myAlertController.window.getAttributes();
        int horizontalMargin = myAlertController.horizontalMargin;
        // A positive horizontalMargin is taken from both sides, so 1080px wide with a 24px margin
        // gives 1032px; at density 3.0 the 288dp case gives 864px.
        if (horizontalMargin > 0) {
            attributes.width = widthPixels - horizontalMargin * 2;
        } else if (widthPixels > 240 && heightPixels > 320) {
            // fixed 288dp width on screens larger than 240x320
            attributes.width = (int) (density * 288.0F);
        } else {
            attributes.width = widthPixels;
        }
        // Gravity comes from the controller, and the height always wraps content.
        attributes.gravity = myAlertController.gravity;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applied only when parentPanel's layout params support margins; otherwise the bottom
        // margin has no effect.
        if (myAlertController.bottomMargin > 0) {
            View parentPanel = myAlertController.window.findViewById(R.id.parentPanel);
            ViewGroup.LayoutParams layoutParams = parentPanel.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = myAlertController.bottomMargin;
                parentPanel.setLayoutParams(layoutParams);
            }
        }
        // The attributes edited above take effect only here.
        myAlertController.window.setAttributes(attributes);
        myAlertController.window.setBackgroundDrawableResource(R.drawable.dialog_trans_piece);
        LinearLayout contentPanel = (LinearLayout) myAlertController.window.findViewById(R.id.contentPanel);
        // Exactly one scroll container stays visible: isFullscreen selects scrollView2, which
        // holds the HorizontalScrollView, otherwise scrollView.
        if (myAlertController.isFullscreen) {
            myAlertController.window.findViewById(R.id.scrollView).setVisibility(View.GONE);
            myAlertController.window.findViewById(R.id.scrollView2).setVisibility(View.VISIBLE);
        } else {
            myAlertController.window.findViewById(R.id.scrollView2).setVisibility(View.GONE);
            myAlertController.window.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }
        myAlertController.scrollView = (ScrollView) myAlertController.window.findViewById(myAlertController.isFullscreen ? R.id.scrollView2 : R.id.scrollView);
        // Not focusable, so it does not take key focus; onKeyDown and onKeyUp still pass keys to
        // it.
        myAlertController.scrollView.setFocusable(false);
        myAlertController.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new AlertLayoutListener(myAlertController));
        myAlertController.horizontalScrollView = (HorizontalScrollView) myAlertController.window.findViewById(R.id.horizontalScrollView);
        myAlertController.horizontalScrollView.setFocusable(false);
        myAlertController.titleView = (TextView) myAlertController.window.findViewById(myAlertController.isFullscreen ? R.id.message2 : R.id.message);
        TextView messageTextView = myAlertController.titleView;
        // With subtitle text, the text stays and its container's background is cleared. Without
        // it, the text view is removed, and a list, if any, takes over the container's background
        // and its slot in contentPanel.
        if (messageTextView != null) {
            CharSequence messageText = myAlertController.subtitle;
            if (messageText != null) {
                messageTextView.setText(messageText);
                if (myAlertController.isFullscreen) {
                    myAlertController.window.findViewById(R.id.horizontalScrollView).setBackgroundDrawable(null);
                } else {
                    myAlertController.window.findViewById(R.id.scrollView).setBackgroundDrawable(null);
                }
            } else {
                messageTextView.setVisibility(View.GONE);
                if (myAlertController.isFullscreen) {
                    myAlertController.horizontalScrollView.removeView(myAlertController.titleView);
                    myAlertController.scrollView.removeView(myAlertController.horizontalScrollView);
                } else {
                    myAlertController.scrollView.removeView(myAlertController.titleView);
                }
                ListView listView = myAlertController.listView;
                if (listView != null) {
                    if (myAlertController.isFullscreen) {
                        listView.setBackgroundDrawable(myAlertController.horizontalScrollView.getBackground());
                    } else {
                        listView.setBackgroundDrawable(myAlertController.scrollView.getBackground());
                    }
                    // The only place the list is attached, so when subtitle text is set the list
                    // is never added to the layout.
                    contentPanel.removeView(myAlertController.window.findViewById(myAlertController.isFullscreen ? R.id.scrollView2 : R.id.scrollView));
                    contentPanel.addView(myAlertController.listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Zero height with weight 1 makes contentPanel fill the space left by the
                    // other panels.
                    contentPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
                } else {
                    contentPanel.setVisibility(View.GONE);
                    // Runs before the custom-view step below changes customPanel, so it sees
                    // customPanel as inflated.
                    if (myAlertController.window.findViewById(R.id.customPanel).getVisibility() == View.GONE) {
                        myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
                    }
                }
            }
        }
        int halfButtonMargin = myAlertController.dividerSizePx / 2;
        myAlertController.positiveButton = (Button) myAlertController.window.findViewById(R.id.button1);
        myAlertController.positiveButton.setOnClickListener(myAlertController.buttonClickListener);
        // bit flags: 1 positive, 2 negative, 4 neutral
        int visibleButtons;
        if (TextUtils.isEmpty(myAlertController.positiveText)) {
            myAlertController.positiveButton.setVisibility(View.GONE);
            visibleButtons = 0;
        } else {
            myAlertController.positiveButton.setText(myAlertController.positiveText);
            myAlertController.positiveButton.setVisibility(View.VISIBLE);
            visibleButtons = 1;
        }
        myAlertController.negativeButton = (Button) myAlertController.window.findViewById(R.id.button2);
        myAlertController.negativeButton.setOnClickListener(myAlertController.buttonClickListener);
        if (TextUtils.isEmpty(myAlertController.negativeText)) {
            myAlertController.negativeButton.setVisibility(View.GONE);
        } else {
            myAlertController.negativeButton.setText(myAlertController.negativeText);
            myAlertController.negativeButton.setVisibility(View.VISIBLE);
            visibleButtons |= 2;
        }
        myAlertController.neutralButton = (Button) myAlertController.window.findViewById(R.id.button3);
        myAlertController.neutralButton.setOnClickListener(myAlertController.buttonClickListener);
        if (TextUtils.isEmpty(myAlertController.neutralButtonText)) {
            myAlertController.neutralButton.setVisibility(View.GONE);
        } else {
            myAlertController.neutralButton.setText(myAlertController.neutralButtonText);
            myAlertController.neutralButton.setVisibility(View.VISIBLE);
            visibleButtons |= 4;
        }
        // Only a single visible button is centred; positive plus neutral gives 5 and keeps the
        // normal arrangement.
        if (visibleButtons == 1) {
            myAlertController.centerButton(myAlertController.positiveButton);
        } else if (visibleButtons == 2) {
            myAlertController.centerButton(myAlertController.negativeButton);
        } else if (visibleButtons == 4) {
            myAlertController.centerButton(myAlertController.neutralButton);
        }
        View buttonPanel = myAlertController.window.findViewById(R.id.buttonPanel);
        // With no visible buttons (0), the whole button panel is hidden.
        if (visibleButtons == 0) {
            buttonPanel.setVisibility(View.GONE);
        }
        myAlertController.topPanel = (LinearLayout) myAlertController.window.findViewById(R.id.topPanel);
        boolean hasTitle;
        // Header precedence: a titleDivider view replaces title_template; otherwise an empty
        // message hides the whole top panel; otherwise alertTitle shows message, and alertTitle2
        // shows title when that is non-empty.
        if (myAlertController.titleDivider != null) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myAlertController.topPanel.addView(myAlertController.titleDivider, titleParams);
            myAlertController.window.findViewById(R.id.title_template).setVisibility(View.GONE);
            hasTitle = true;
        } else if (TextUtils.isEmpty(myAlertController.message)) {
            myAlertController.window.findViewById(R.id.title_template).setVisibility(View.GONE);
            myAlertController.topPanel.setVisibility(View.GONE);
            hasTitle = false;
        } else {
            myAlertController.messageView = (TextView) myAlertController.window.findViewById(R.id.alertTitle);
            myAlertController.messageView.setText(myAlertController.message);
            if (!TextUtils.isEmpty(myAlertController.title)) {
                myAlertController.summaryView = (TextView) myAlertController.window.findViewById(R.id.alertTitle2);
                myAlertController.summaryView.setVisibility(View.VISIBLE);
                myAlertController.summaryView.setText(myAlertController.title);
            }
            myAlertController.logoView1 = myAlertController.window.findViewById(R.id.logo1);
            myAlertController.logoView2 = myAlertController.window.findViewById(R.id.logo2);
            // Called again now that the logo views are found, this time with
            // controller.isCustomMode.
            myAlertController.setCustomMode(myAlertController.isCustomMode);
            hasTitle = true;
        }
        // hasTitle decides whether the dotted line between the header and the custom view is
        // shown.
        if (myAlertController.customView != null) {
            FrameLayout customPanel = (FrameLayout) myAlertController.window.findViewById(R.id.customPanel);
            customPanel.setVisibility(View.VISIBLE);
            if (hasTitle) {
                myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.VISIBLE);
            } else {
                myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
            if (myAlertController.isCentered) {
                myAlertController.window.findViewById(R.id.parentPanel)
                        .setBackgroundColor(myAlertController.window.getContext().getResources().getColor(android.R.color.transparent));
            }
            LinearLayout customViewLayout = (LinearLayout) myAlertController.window.findViewById(R.id.custom_view);
            // Zeroes custom_view padding, but explicit view spacing applied just after overrides
            // it.
            if (myAlertController.noCustomViewPadding) {
                customViewLayout.setPaddingRelative(0, 0, 0, 0);
            }
            LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customParams.gravity = Gravity.CENTER;
            customViewLayout.addView(myAlertController.customView, customParams);
            if (myAlertController.viewSpacingSpecified) {
                customViewLayout.setPaddingRelative(myAlertController.viewSpacingLeft, myAlertController.viewSpacingTop,
                        myAlertController.viewSpacingRight, myAlertController.viewSpacingBottom);
            }
            // With a list present, the custom panel gets weight 0 so the list, weighted 1, takes
            // the extra height.
            if (myAlertController.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0F;
            }
        } else {
            myAlertController.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
            if (myAlertController.window.findViewById(R.id.contentPanel).getVisibility() == View.GONE) {
                myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
            }
        }
        // Runs after the custom-view spacing, so these 18dp side and 16dp bottom paddings replace
        // it on custom_view and also replace contentPanel padding.
        if (myAlertController.isHorizontal) {
            int sidePadding = ScreenUtils2.dp2px(18.0F);
            int bottomPadding = ScreenUtils2.dp2px(16.0F);
            myAlertController.window.findViewById(R.id.custom_view).setPaddingRelative(sidePadding, 0, sidePadding, bottomPadding);
            myAlertController.window.findViewById(R.id.contentPanel).setPaddingRelative(sidePadding, 0, sidePadding, bottomPadding);
            myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }
        ListView listView = myAlertController.listView;
        if (listView != null) {
            ListAdapter adapter = myAlertController.adapter;
            if (adapter != null) {
                // The adapter is attached only now, after the list is placed; a selectedIndex of
                // -1 leaves nothing checked.
                listView.setAdapter(adapter);
                int selectedIndex = myAlertController.selectedIndex;
                if (selectedIndex > -1) {
                    myAlertController.listView.setItemChecked(selectedIndex, true);
                    myAlertController.listView.setSelection(myAlertController.selectedIndex);
                }
            }
        }
        // isSelectable hides the divider last, overriding any earlier visibility choice.
        if (myAlertController.isSelectable) {
            myAlertController.window.findViewById(R.id.centerPanel_dotted_split_line_color).setVisibility(View.GONE);
        }
        Window window = myAlertController.window;
        if (window != null) {
            // LAYOUT_DIRECTION_LTR forces left-to-right layout even under
            // right-to-left locales.
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        ScrollView scrollView = this.controller.scrollView;
        if (scrollView == null || !scrollView.executeKeyEvent(keyEvent)) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        ScrollView scrollView = this.controller.scrollView;
        if (scrollView != null && scrollView.executeKeyEvent(keyEvent)) {
            return true;
        }
        if (isShowing()) {
            return super.onKeyUp(i, keyEvent);
        }
        return true;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        this.controller.message = charSequence;
        TextView textView = this.controller.messageView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    @Override
    public void show() {
        int displayHeight;
        Display display;
        // Runs first so that onCreate has built the layout and the window is attached before the
        // sticky step.
        super.show();
        MyAlertController myAlertController = this.controller;
        // Only sticky dialogs whose context is an Activity go on; all others return after
        // super.show().
        if (myAlertController.isSticky && (myAlertController.context instanceof Activity)) {
            WindowManager windowManager = ((Activity) myAlertController.context).getWindowManager();
            if (windowManager == null || (display = windowManager.getDefaultDisplay()) == null) {
                // Height 0 when there is no window manager or display, which skips the handler.
                displayHeight = 0;
            } else {
                displayHeight = display.getHeight();
            }
            if (displayHeight > 0) {
                DialogInterface dialogInterface = myAlertController.dialogInterface;
                if (dialogInterface != null && (dialogInterface instanceof Dialog)) {
                    Window window = ((Dialog) dialogInterface).getWindow();
                    // 60% of the display height, rounded down: 1920 gives 1152, and 1000 gives
                    // 600.
                    int i = (displayHeight * 6) / 10;
                    DialogAlertHandler dialogAlertHandler = new DialogAlertHandler(myAlertController);
                    // Message what 0 carries the height limit as arg1 and the dialog window as
                    // obj.
                    dialogAlertHandler.sendMessage(dialogAlertHandler.obtainMessage(0, i, 0, window));
                }
            }
        }
    }

}
