/*
 * Shows a settings screen for one chat conversation and returns the changed settings to the screen
 * that opened it. start packs the user, the translate and pin flags and the report media URLs into
 * an intent, and onCreate reads them back and builds the rows. Each click in onClick flips a local
 * flag, redraws its row and then stores the setting or sends a request. Fields such as transOpen,
 * topOpen, notifyOn and blocked are shared by onClick, the icon updaters and the network
 * callbacks, and those callbacks post their view work to mainHandler. finish copies the final
 * state into resultIntent, which may also carry a clear-history marker set earlier.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.support.FollowCallback;
import app.api.UserSession;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.analytics2.ReportUtils;
import app.hostcheck.AppHelper;
import app.alertdialog.ManagedDialog;
import app.letter.chat.DisturbSettings;
import app.letter.chat.LetterDispatcher;
import app.letter.listener.MsgSetSaveCallback;
import app.letter.listener.MsgSetSwitchListener;
import app.letter.listener.MsgSetToggleCallback;
import app.letter.listener.MsgSetToggleListener;
import app.family.model.Conversation2;
import app.letter.dataoper.MessageCallback;
import app.group.request.ConversationManager;
import app.group.request.NotificationSettings;
import app.im.request.ProcessPinRequest;
import app.translate.request.TranslatePerUpdateRequest;
import app.dialog.support.FollowManager;
import app.share.SupportHelper;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.MsgClearConfirmClickListener;
import com.app.user.dialog.MsgClearCancelClickListener;
import com.app.user.dialog.BlockConfirmClickListener;
import com.app.user.dialog.BlockCancelClickListener;
import com.app.user.story.StoryActivity;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class MsgSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from userInfo.userType in onCreate. A value of 2 hides the pin, block, translate and
     * follow rows and routes the mute switch to local DisturbSettings. A value of 1 is the only
     * one for which loadBlockStatus queries the block state.
     */
    public int userRelation;
    /**
     * Pin state shown by topButton. It arrives as an int extra where only 1 means pinned, and
     * finish sends it back in the same 1/0 form.
     */
    public boolean topOpen;
    public UserInfo userInfo;
    public RoundImageView avatarView;
    public TextView usernameView;
    public TextView msgTextView;
    public ImageView switchButton;
    public LinearLayout blockLayout;
    public TextView blockButton;

    public TextView followButton;
    public ImageView backButton;
    /**
     * Built once and filled over the activity's life. The clear-history callbacks add
     * "msg_set_result" here, and finish adds the final flags before handing it to setResult.
     */
    public final Intent resultIntent = new Intent();
    /**
     * Media and text URLs passed in by the caller. They are forwarded unchanged with a privacy
     * report when the user submits the report dialog.
     */
    public String reportImgUrls;
    public String reportVideoUrls;
    public String reportTextUrls;
    public TextView reportButton;
    public TextView clearButton;
    public ImageView transButton;
    public TextView transText;
    public View transLayout;
    /**
     * Holds only this conversation's user id, set in onCreate. The clear-history request takes its
     * ids from this list.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Updated only from the server's block state in loadBlockStatus. It decides both the block row
     * label and, when a block dialog is confirmed, whether that click adds or removes the block.
     */
    public boolean blocked = false;

    /**
     * Last dialog shown from the report, clear or block row. It is null when the activity was
     * already finishing at click time.
     */
    public Dialog dialog;

    /**
     * Read once when the activity object is created. When false, updateTransIcon greys out the
     * translate row and makes it unclickable whatever transOpen says.
     */
    public boolean transEnabled = LetterDispatcher.getInstance().isReady();
    public boolean transOpen;
    /**
     * Single-flight guards for the translate and pin toggles. onClick sets them to false before
     * sending a request, and within this class they are never set back to true.
     */
    public boolean transIdle = true;
    public boolean topIdle = true;
    /**
     * Mute state of the switch row. It is read in onCreate from DisturbSettings when userRelation
     * is 2 and from NotificationSettings otherwise.
     */
    public boolean notifyOn = false;

    public ImageView topButton;

    /**
     * Opens the settings screen for a result. If activity or userInfo is null, nothing is started.
     * topOpen is an int so it can round-trip with finish: passing 1 shows the conversation as
     * pinned, while 0 or any other number, for example 2, shows it as unpinned.
     */
    public static void start(Activity activity, int requestCode,
                             UserInfo userInfo, boolean isTransOpen, String report_img_urls, String report_video_urls, String report_text_urls,int topOpen) {
        if (activity == null || userInfo == null) return;
        Intent intent = new Intent(activity, MsgSetActivity.class);
        intent.putExtra("account", userInfo);
        intent.putExtra("isTransOpen", isTransOpen);
        intent.putExtra("isTopOpen", topOpen);
        intent.putExtra("REPORT_IMG_URLS", report_img_urls);
        intent.putExtra("REPORT_VIDEO_URLS", report_video_urls);
        intent.putExtra("REPORT_TEXT_URLS", report_text_urls);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the final flags into resultIntent just before closing, so every path that closes
     * through this method returns them, including the back button. The caller always gets
     * RESULT_OK, and it gets "msg_set_result" only if a clear succeeded earlier.
     */
    @Override
    public void finish() {
        resultIntent.putExtra("isTransOpen", transOpen);
        resultIntent.putExtra("isTopOpen", (topOpen ? 1 : 0));
        resultIntent.putExtra("followStatus", userInfo.followStatus);
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * Reads the intent extras, binds the views, fills the rows for the kind of user, and logs a
     * screen-view event. userInfo must be present in the intent, because userType and userId are
     * read from it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_set);

        Intent intent = getIntent();
        this.userInfo = (UserInfo) intent.getParcelableExtra("account");
        // When the extra is missing, translate defaults to on, while pin defaults to off because a
        // missing int reads as 0.
        this.transOpen = intent.getBooleanExtra("isTransOpen", true);
        this.topOpen = intent.getIntExtra("isTopOpen", 0) == 1;
        this.reportImgUrls = intent.getStringExtra("REPORT_IMG_URLS");
        this.reportVideoUrls = intent.getStringExtra("REPORT_VIDEO_URLS");
        this.reportTextUrls = intent.getStringExtra("REPORT_TEXT_URLS");

        this.userRelation = this.userInfo.userType;
        this.selectedIds.clear();
        this.selectedIds.add(this.userInfo.userId);

        this.usernameView = findViewById(R.id.msg_set_username);
        usernameView.setOnClickListener(this);
        this.avatarView = findViewById(R.id.msg_set_userimg);
        avatarView.setOnClickListener(this);
        msgTextView = findViewById(R.id.msg_set_tv);
        switchButton = findViewById(R.id.msg_set_switch);
        switchButton.setOnClickListener(this);
        transButton = findViewById(R.id.msg_set_trans);
        transButton.setOnClickListener(this);
        topButton = findViewById(R.id.msg_set_top);
        topButton.setOnClickListener(this);
        transLayout = findViewById(R.id.layout_trans);
        clearButton = findViewById(R.id.msg_set_clear);
        clearButton.setOnClickListener(this);
        blockLayout = findViewById(R.id.msg_set_block_ll);
        blockButton = findViewById(R.id.msg_set_block);
        blockButton.setOnClickListener(this);
        reportButton = findViewById(R.id.msg_set_report);
        reportButton.setOnClickListener(this);
        backButton = findViewById(R.id.msg_set_backIv);
        backButton.setOnClickListener(this);
        transText = findViewById(R.id.txt_trans);

        followButton = findViewById(R.id.msg_set_follow);

        // This branch shows a fixed inbox title and icon chosen by user id instead of the nickname
        // and avatar, and it hides every row except mute, clear and report. The other branch gives
        // the translate button a final clickable state through updateTransIcon, which overrides
        // the setClickable(false) just before it.
        if (this.userRelation == 2) {
            findViewById(R.id.view_line_msg).setVisibility(View.GONE);
            findViewById(R.id.layout_top).setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            transLayout.setVisibility(View.GONE);
            usernameView.setText(AppHelper.getInboxTitleRes(userInfo.userId));
            avatarView.setImageResource(AppHelper.getInboxIconRes(userInfo.userId));
            avatarView.setVirefiedType(3);
            notifyOn = DisturbSettings.getInstance(this).isDisturbEnabled(userInfo.userId);
            followButton.setVisibility(View.GONE);
        } else {
            usernameView.setText(userInfo.userNickName);
            avatarView.loadImageSized(userInfo.icon, com.ralviria.recordlib.R.drawable.default_icon);

            transButton.setClickable(false);
            updateTransIcon();
            updateTopIcon(topOpen);

            notifyOn = NotificationSettings.Holder.INSTANCE.isMuted(userInfo.userType, userInfo.userId);
            updateFollowText(userInfo);
            followButton.setOnClickListener(this);
        }

        // Runs for both branches after notifyOn is known. When the switch starts on, it also fires
        // the switch analytics event.
        updateSwitchIcon(notifyOn);

        if (userInfo != null) {
            // When isSer is set, the mute, block and report rows are disabled and drawn in light
            // grey. Clear and translate are left as they are.
            if (userInfo.isSer) {
                msgTextView.setEnabled(false);
                switchButton.setEnabled(false);
                blockButton.setEnabled(false);
                reportButton.setEnabled(false);
                msgTextView.setTextColor(0xffD3D3D3);
                blockButton.setTextColor(0xffD3D3D3);
                reportButton.setTextColor(0xffD3D3D3);
            } else {
                msgTextView.setEnabled(true);
                switchButton.setEnabled(true);
                blockButton.setEnabled(true);
                reportButton.setEnabled(true);
                msgTextView.setTextColor(0xff333333);
                blockButton.setTextColor(0xff333333);
                reportButton.setTextColor(0xff333333);
            }
        }

        // Screen-view event with kid taken from the conversation category. A null uid or
        // current-user id is sent as an empty string so the report never carries null.
        ReportEvent ksyReport5 = new KewlReport("kewl_pmessage_mset");
        int kid5 = LetterChatAct.getCategoryCode(userInfo);
        ksyReport5.values.put("kid", kid5);
        String uid = userInfo.userId;
        ksyReport5.putString("uid", uid == null ? "" : uid);
        String userId2 = UserSession.AccountManagerHolder.getUserId();
        ksyReport5.putString("userid2", userId2 == null ? "" : userId2);
        ksyReport5.flush();
    }

    /**
     * Reloads the block state on every resume, so the block label also catches up after returning
     * from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBlockStatus();
    }

    /**
     * Queries the user's account info for user-type-1 conversations only. Result 1 is treated as
     * success with an AccountInfo in data, and any other result leaves blocked and the label
     * unchanged. The field write and label update are posted to mainHandler so they run on the UI
     * thread.
     */
    public void loadBlockStatus() {
        if (this.userRelation == 1) {
            NotiShowConfig.loadFirstPage(userInfo.userId, "", new ResultCallback() {
                @Override
                public void onResult(int result, Object data) {
                    if (result == 1) {
                        final AccountInfo accountInfo = (AccountInfo) data;
                        getUiHandler5(MsgSetActivity.this).post(new Runnable() {
                            @Override
                            public void run() {
                                // Only blockState 1 counts as blocked. Any other value, for
                                // example 0 or 2, shows the add-to-block-list label.
                                blocked = 1 == accountInfo.blockState;
                                updateBlockText(MsgSetActivity.this);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets the mute switch image. Every call with true also fires a "kewl_pmessage_msetcl" event
     * with kid 0, including the first call from onCreate. That is the same event name the click
     * handlers use with kid 1 for clear, 2 for add block, 3 for remove block and 4 for report.
     */
    public void updateSwitchIcon(boolean checkedState) {
        if (checkedState) {
            switchButton.setImageResource(R.drawable.check_on);
            ReportEvent ksyReport6 = new KewlReport("kewl_pmessage_msetcl");
            int kid6 = 0;
            ksyReport6.values.put("kid", kid6);
            ksyReport6.flush();
        } else {
            switchButton.setImageResource(R.drawable.check_off);
        }
        ConversationManager.getInstance().removeConversation(null);
    }

    public final void updateTopIcon(boolean checkedState) {
        if (checkedState) {
            topButton.setImageResource(R.drawable.check_on);
        } else {
            topButton.setImageResource(R.drawable.check_off);
        }
    }

    /**
     * Picks one of three states for the translate row. Enabled and open gives dark text, on and
     * clickable. Not enabled gives grey text, off and not clickable whatever transOpen is. Enabled
     * but closed gives dark text, off and clickable.
     */
    public final void updateTransIcon() {
        if (transEnabled && transOpen) {
            transText.setTextColor(0xff333333);
            transButton.setImageResource(R.drawable.check_on);
            transButton.setClickable(true);
        } else if (!transEnabled) {
            transText.setTextColor(0xffD3D3D3);
            transButton.setImageResource(R.drawable.check_off);
            transButton.setClickable(false);
        } else {
            transText.setTextColor(0xff333333);
            transButton.setImageResource(R.drawable.check_off);
            transButton.setClickable(true);
        }
    }

    /**
     * Shows the "following" label when AccountInfo.isBannedCodeA accepts userInfo.followStatus,
     * and the follow label otherwise. The follow click handler uses the same test to choose its
     * request.
     */
    public final void updateFollowText(UserInfo userInfo) {
        if (AccountInfo.isBannedCodeA(userInfo.followStatus)) {
            followButton.setText(R.string.following);
        } else {
            followButton.setText(R.string.anchor_follow);
        }
    }

    /**
     * Static so the posted runnable in loadBlockStatus can call it with the activity. It reads
     * only the blocked field.
     */
    public static void updateBlockText(MsgSetActivity context) {
        if (context.blocked) {
            context.blockButton.setText(R.string.remove_block_list);
        } else {
            context.blockButton.setText(R.string.add_block_list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_set_userimg:
            case R.id.msg_set_username:
                // Name and avatar open the user's story page, except for user-type-2
                // conversations, whose header shows a fixed inbox identity.
                if (this.userRelation == 2) return;
                StoryActivity.launch(this, userInfo.userId, 0, 202, "");
                break;
            case R.id.msg_set_backIv:
                finish();
                break;
            case R.id.msg_set_report: {

                if (this.userRelation == 2) return;
                ReportEvent ksyReport = new KewlReport("kewl_pmessage_msetcl");
                int kid = 4;
                ksyReport.values.put("kid", kid);
                ksyReport.flush();
                // The report dialog returns result 1 with the typed comment as data. That triggers
                // two independent requests: a feedback entry, whose success shows a toast on the
                // UI thread, and a privacy report with the stored media URLs, whose outcome is
                // only logged. The event (12, 2, 2) is logged on success and (12, 2, 1) on any
                // other result.
                dialog = NotiShowConfig.createReportDialog(this, DialogSdkUtil.lastAction, false, new ResultCallback() {
                    @Override
                    public void onResult(int result, final Object data) {
                        if (result == 1) {

                            String comment = (String) data;
                            AppHelper.sendFeedback("", UserSession.AccountManagerHolder.getUserId(), userInfo.userId, 8, comment, new ResultCallback() {
                                @Override
                                public void onResult(int result, Object data) {
                                    if (result == 1) {
                                        getUiHandler2(MsgSetActivity.this).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgSetActivity.this.showToastRes(R.string.report_submit);
                                            }
                                        });
                                    }
                                }
                            });

                            AppHelper.sendPrivacyReport(UserSession.AccountManagerHolder.getUserId(), userInfo.userId, userInfo.userType, comment, reportImgUrls, reportVideoUrls, reportTextUrls, new ResultCallback() {
                                @Override
                                public void onResult(int requestId, Object data) {
                                    if (requestId == 1) {
                                        ReportUtils.reportKewlEvent(12, 2, 2);
                                    } else {
                                        ReportUtils.reportKewlEvent(12, 2, 1);
                                    }
                                }
                            });
                        }

                    }
                });
                dialog.show();
                // Logged as soon as the dialog is shown, before the user submits anything.
                ReportUtils.reportKewlEvent(12, 1, 0);
                break;
            }
            // The local flag and icon change first and are not rolled back. User-type-2
            // conversations store the mute only in DisturbSettings and skip the server. Others
            // store it in NotificationSettings and then send a set request when muting and a state
            // request when unmuting. Both server callbacks are empty, so a failed request leaves
            // the local setting in place.
            case R.id.msg_set_switch:
                notifyOn = !notifyOn;
                updateSwitchIcon(notifyOn);

                if (this.userRelation == 2) {
                    DisturbSettings.getInstance(this).setDisturbEnabled(userInfo.userId, notifyOn);
                    break;
                }

                NotificationSettings.Holder.INSTANCE.setMuted(userInfo.userType, userInfo.userId, notifyOn);
                if (notifyOn) {
                    NotiShowConfig.requestUserMessageSetting(UserSession.AccountManagerHolder.getUserId(), 2, userInfo.userId, 0, 0, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data) {
                        }
                    });

                } else {
                    NotiShowConfig.requestUserMessageState(UserSession.AccountManagerHolder.getUserId(), 2, userInfo.userId, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object data) {
                        }
                    });

                }
                break;
            case R.id.msg_set_top:
                // The network check comes before the busy guard, so an offline tap shows an error
                // toast and leaves topIdle free for a later tap.
                if (!AppUtils.isNetworkConnected()) {
                    ToastUtils.showToastRes(this, com.ralviria.recordlib.R.string.message_for_network_error, 0);
                    return;
                }

                if (SupportHelper.isTestMode()) return;

                if (!topIdle) {
                    return;
                }
                topIdle = false;
                topOpen = !topOpen;

                // Pin state is applied locally before the server request completes
                updateTopIcon(topOpen);
                // The in-memory conversation is looked up in mainList under key 1. When found,
                // pinning stamps topTime with the current time and unpinning resets it to 0; for
                // example, pinning at 1000 ms gives isTop 1 and topTime 1000. The dispatcher
                // status is only set when the conversation is found, but update runs either way.
                Conversation2 mCurText = ConversationManager.getInstance().mainList.getByKey(1, userInfo.userId);
                if (mCurText != null) {
                    mCurText.convInfo.isTop = topOpen ? 1 : 0;
                    long value = 0L;
                    if (topOpen) {
                        value = System.currentTimeMillis();
                    }
                    mCurText.convInfo.topTime = value;
                    LetterDispatcher.getInstance().setGroupStatus(userInfo.userId, topOpen ? 1 : 0);
                }
                ConversationManager.getInstance().update(userInfo.userId);

                // The server code is 1 for pin and 2 for unpin, not 0. MsgSetSaveCallback receives
                // this activity to handle the reply.
                ProcessPinRequest request = new ProcessPinRequest(userInfo.userId, topOpen ? 1 :2, new MsgSetSaveCallback(this));
                HttpManager.getInstance().send(request);
                break;
            // Unlike the pin row, no network check is made here. After the busy guard, the flag is
            // flipped and redrawn at once. For example, with transOpen true the request is sent
            // with 1 and the row already shows off.
            case R.id.msg_set_trans: {
                if (SupportHelper.isTestMode()) return;

                if (!transIdle) {
                    return;
                }
                transIdle = false;

                // The request carries the state from before the toggle
                int previousState = transOpen ? 1 : 0;
                transOpen = !transOpen;
                updateTransIcon();
                TranslatePerUpdateRequest transRequest = new TranslatePerUpdateRequest(userInfo.userId, previousState, new MsgSetToggleCallback(this));
                HttpManager.getInstance().send(transRequest);
                break;
            }
            case R.id.msg_set_clear: {
                ReportEvent ksyReport12 = new KewlReport("kewl_pmessage_msetcl");
                int kid12 = 1;
                ksyReport12.values.put("kid", kid12);
                ksyReport12.flush();
                // Runs when the clear dialog is confirmed. On result 1 it asks ConversationManager
                // to clear the conversations in selectedIds for this relation. Any of the three
                // MessageCallback methods reporting true marks resultIntent with msg_set_result 1
                // and shows the deleted toast on the UI thread, so the caller learns of the clear
                // even if it only reads the result later in finish.
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        if (result == 1) {
                            ReportEvent ksyReport13 = new KewlReport("kewl_clearm_sh");
                            ksyReport13.flush();

                            ConversationManager.getInstance().requestConversations(userRelation, selectedIds, false, new MessageCallback() {
                                @Override
                                public void onConnectionChanged(boolean enabled) {
                                    if (enabled) {
                                        resultIntent.putExtra("msg_set_result", 1);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgSetActivity.this.showToastRes(R.string.history_deleted);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onEnabledChanged(boolean enabled) {
                                    if (enabled) {
                                        resultIntent.putExtra("msg_set_result", 1);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgSetActivity.this.showToastRes(R.string.history_deleted);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFlagUpdated(boolean enabled) {
                                    if (enabled) {
                                        resultIntent.putExtra("msg_set_result", 1);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MsgSetActivity.this.showToastRes(R.string.history_deleted);
                                            }
                                        });
                                    }
                                }

                            });
                        }
                    }
                };
                ManagedDialog clearDialog = null;
                // Both the clear and block dialogs are built only while the activity is not
                // finishing. They sit at the bottom of the screen at full width and wrap the
                // height of their content.
                if (!isFinishing()) {
                    clearDialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
                    clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    clearDialog.setContentView(R.layout.dialog_msg_clear);
                    Window window = clearDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.BOTTOM);
                    attributes.x = 0;
                    attributes.y = 0;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    ((LinearLayout) clearDialog.findViewById(R.id.id_select_clear))
                            .setOnClickListener(new MsgClearConfirmClickListener(clearDialog, callback));
                    ((LinearLayout) clearDialog.findViewById(R.id.id_clear_cancel))
                            .setOnClickListener(new MsgClearCancelClickListener(clearDialog));
                }
                dialog = clearDialog;
                if (dialog != null) dialog.show();
                break;
            }
            case R.id.msg_set_block: {
                if (this.userRelation == 2) return;
                // The block state and last dialog action are captured at click time. They choose
                // the dialog label, the show event and the listeners. The callback below reads the
                // blocked field again when it runs, so a change from onResume in between decides
                // whether it adds or removes the block.
                int lastAction = DialogSdkUtil.lastAction;
                boolean now = this.blocked;
                ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public void onResult(int result, Object data) {
                        if (result != 1) {
                            return;
                        }

                        // Posted to the UI thread, and skipped if the activity is finishing or
                        // destroyed by then. Adding a block opens a BlockadeDialog and logs the
                        // block event, while removing one calls unblockUser with mainHandler and a
                        // MsgSetSwitchListener. Neither path changes blocked here.
                        getUiHandler(MsgSetActivity.this).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || isDestroyed()) return;
                                if (!blocked) {
                                    // add block
                                    ReportEvent ksyReport10 = new KewlReport("kewl_pmessage_msetcl");
                                    int kid10 = 2;
                                    ksyReport10.values.put("kid", kid10);
                                    ksyReport10.flush();
                                    BlockadeDialog dialog = new BlockadeDialog(MsgSetActivity.this, BlockadeDialog.TYPE_DEFAULT, userInfo.userId, 2, new MsgSetToggleListener(MsgSetActivity.this));
                                    dialog.show();
                                    BlockadeDialog.trackBlockEvent(2, 0, 1);
                                } else {
                                    // remove block
                                    ReportEvent ksyReport11 = new KewlReport("kewl_pmessage_msetcl");
                                    int kid11 = 3;
                                    ksyReport11.values.put("kid", kid11);
                                    ksyReport11.flush();
                                    final MsgSetActivity activity = MsgSetActivity.this;
                                    BlockadeDialog.unblockUser(activity, activity.userInfo.userId, activity.mainHandler, new MsgSetSwitchListener(activity));
                                }
                            }
                        });
                    }
                };
                ManagedDialog blockDialog = null;
                if (!isFinishing()) {
                    // The block-dialog show event is logged only when the dialog offers to add a
                    // block, tagged with the last dialog action.
                    if (!now) {
                        ReportEvent showReport = new KewlReport("kewl_block_sh");
                        showReport.values.put("kid", lastAction);
                        showReport.flush();
                    }
                    blockDialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
                    blockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    blockDialog.setContentView(R.layout.dialog_msg_black);
                    Window window = blockDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.BOTTOM);
                    attributes.x = 0;
                    attributes.y = 0;
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    ((LinearLayout) blockDialog.findViewById(R.id.id_select_black))
                            .setOnClickListener(new BlockConfirmClickListener(blockDialog, now, lastAction, resultCallback));
                    if (now) {
                        ((TextView) blockDialog.findViewById(R.id.id_select_black_tv))
                                .setText(R.string.remove_block_list);
                    }
                    ((LinearLayout) blockDialog.findViewById(R.id.id_black_cancel))
                            .setOnClickListener(new BlockCancelClickListener(blockDialog, now, lastAction));
                }
                dialog = blockDialog;
                if (dialog != null) dialog.show();
                break;
            }
            case R.id.msg_set_follow: {
                // The loading tip is dismissed on both failure and success. Only success moves
                // followStatus on to the next code from AccountInfo.getNextBanCode and redraws the
                // button, and finish later returns that new status to the caller.
                showLoadingMessage();

                AppState.Config2 facade = AppState.config;
                String anchorId = userInfo.userId;
                // The boolean sent is the opposite of the test that shows the "following" label in
                // updateFollowText.
                boolean following = !AccountInfo.isBannedCodeA(userInfo.followStatus);
                FollowCallback cb =
                        new FollowCallback() {
                            @Override
                            public void onFailure(@Nullable Object err, boolean z) {
                                getUiHandler4(MsgSetActivity.this).post(() -> MsgSetActivity.this.dismissTip());
                            }

                            @Override
                            public void onSuccess(Object obj, boolean z) {
                                getUiHandler3(MsgSetActivity.this).post(() -> {
                                    MsgSetActivity.this.dismissTip();
                                    UserInfo info = MsgSetActivity.this.userInfo;
                                    info.followStatus = AccountInfo.getNextBanCode(info.followStatus);
                                    MsgSetActivity activity = MsgSetActivity.this;
                                    activity.updateFollowText(activity.userInfo);
                                });
                            }
                        };

                FollowManager.follow(anchorId, following, cb);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each getUiHandler method, including the numbered variants, returns the same mainHandler
     * inherited from the base activity. The anonymous callbacks in this class post their view
     * updates through them.
     */
    public static Handler getUiHandler(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler2(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler3(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler4(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler5(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler6(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }

    public static Handler getUiHandler7(MsgSetActivity msgSetActivity) {
        return msgSetActivity.mainHandler;
    }
}
