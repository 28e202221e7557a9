/*
 * Runs the screen shown before a broadcast starts. It inflates the preparation layout once, wires
 * up the title field, the camera, microphone and beauty toggles, and the Go live button, and then
 * hands the final title, category and beam mode to the hosting UpLiveActivity. A Go live tap goes
 * through a permission check, then checkTitleAndStart (the word filter), then reportKeywordTags,
 * startLiveIfReady, doStartLive and finally dismissAndRemove. startAutoLive takes the same path
 * without a tap; the autoStart flag defers it until onResume if the fragment is not yet resumed.
 * liveId, sourceType, beamMode and the category fields are set from outside and are read by both
 * the start call and every report.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.api.UserSession.AccountManagerHolder;
import b.a.a.config.ConfigManager;
import app.search.HashtagParser;
import app.search.HashtagRange;
import app.util.ToastUtils;
import app.notification.FullScreenH5Dialog;
import app.sticker.panel.StickerPanel;
import app.live.fragment.listener.UpLivePrepareEditorListener;
import app.analytics2.HiveReport;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.LiveStreamFactoryHolder;
import app.chat.room.DialogStatsReporter;
import app.chat.room.PrepareShowReporter;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.viewmodel.LiveRoomDataViewModel;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.app.view.RelativeLayoutWrapper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be an UpLiveActivity: onCreate casts getActivity() to that type, so any other host
 * throws ClassCastException there.
 */
public class UpLivePrepareFragment extends BaseFra implements View.OnClickListener {

    public ViewGroup contentView;
    public ViewGroup prepareLayout;
    public EditText titleEditText;
    public View closeButton;
    public TextView startLiveButton;
    public View loadingArea;
    public FrameRotateAnimationView loadingIcon;

    public FrameLayout layoutOverlay = null;

    /**
     * Empty until setLiveId is called. It is sent as liveid2 and as the startup-report id by every
     * report in this class.
     */
    public String liveId = "";

    /**
     * Read only by reportKeywordTags. A parsed hashtag counts as a keyword tag only if it is in
     * this list; when the list is null, every tag counts as a non-keyword tag.
     */
    public ArrayList<String> keywords;
    public UpLiveActivity liveActivity;
    public VideoDataInfo videoInfo;

    /**
     * Read only in reportKeywordTags, where true is reported as click=1 and false as click=2.
     */
    public boolean keywordClicked = false;
    /**
     * Set by startLiveIfReady just before the start call. Once it is true, hiding the view in
     * setPrepareVisible moves pageState to 259.
     */
    public boolean startRequested = false;
    /** A start asked by startAutoLive before this fragment resumed. */
    public boolean autoStart = false;

    /**
     * Both values are set together by setCategoryInfo. They are passed to startLiveWithInfo, and
     * categoryExtra is also reported as the tag of a pageButton 4 click.
     */
    public String categoryName = "";
    public String categoryExtra = "";

    /**
     * One-shot flag. The next afterTextChanged clears it instead of recording the cursor position.
     */
    public boolean textSetByCode = false;

    public int getLayoutRes() {
        return R.layout.layout_uplive_prepare_new;
    }

    /**
     * Defaults to 8. When it is 8, updateBottomBar clears the prepare background and sets beauty
     * visibility. When it is 2, showing the view skips the pageButton 1 report.
     */
    public int sourceType = 8;

    public int pageState;

    public PrepareShowReporter prepareReporter = new PrepareShowReporter();

    /**
     * Passed to startLiveWithInfo. When the mapped source is 6, it also picks the source code sent
     * by reportStartLive.
     */
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;

    /**
     * Works only after onCreateView has inflated contentView; before that, contentView is null and
     * this throws.
     */
    public View findViewLocal(int rid) {
        return contentView.findViewById(rid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveActivity = (UpLiveActivity)getActivity();

        setPageState(258);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once per instance. A later onCreateView reuses contentView,
        // so the listeners, config reads and the reportOnce call below run once per instance.
        if (contentView == null) {
            contentView = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);

            // inflate layout_uplive_prepare_b
            prepareLayout = contentView;
            // The stub's children exist only after inflate(), so the close and start buttons are
            // looked up after this call.
            ViewStub viewStub = prepareLayout.findViewById(R.id.layout_uplive_prepare_b);
            viewStub.inflate();

            closeButton = prepareLayout.findViewById(R.id.img_close);
            startLiveButton = prepareLayout.findViewById(R.id.txt_video_start_live);
            loadingArea = contentView.findViewById(R.id.loading_area);
            loadingIcon = contentView.findViewById(R.id.img_icon1);
            contentView.findViewById(R.id.img_icon2).setVisibility(View.GONE);
            ((TextView) contentView.findViewById(R.id.tv_under_title))
                    .setText(R.string.photostrim_tag_str_loading);

            // prepareLayout is re-pointed from the root to the inner layout_prepare_for_live. The
            // title lookup, the keyboard-hiding tap listener, setVideoClosed and the background
            // reset all use this inner layout.
            prepareLayout = (ViewGroup) findViewLocal(R.id.layout_prepare_for_live);
            titleEditText = prepareLayout.findViewById(R.id.edt_video_title);
            titleEditText.addTextChangedListener(titleWatcher);
            titleEditText.setOnEditorActionListener(new UpLivePrepareEditorListener(this));
            titleEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    titleEditText.requestFocus();
                    showKeyboard();
                }
            });
            RelativeLayoutWrapper layoutRoot = prepareLayout.findViewById(R.id.layout_sizechange);

            startLiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Startup stats codes: 100 on every tap, then 200 with 2 when camera or audio
                    // permission is denied, or 300 with 1 when both are granted.
                    reportPageClick(4);
                    DialogStatsReporter.reportStartup(liveId, sourceType, 100, 1, "", videoInfo == null ? -1 : videoInfo.getVideoType());

                    // A denied permission returns before the title check, so no word filtering or
                    // start happens.
                    if (PermissionUtil.isAnyPermissionDenied(PermissionUtil.cameraAudioPermissions)) {
                        ToastUtils.showToast(liveActivity, getResources().getString(R.string.permission_denied_desc,
                                PermissionUtil.getPermissionLabels(PermissionUtil.cameraAudioPermissions)),
                                Toast.LENGTH_SHORT);
                        DialogStatsReporter.reportStartup(liveId, sourceType, 200, 2, "", videoInfo == null ? -1 : videoInfo.getVideoType());
                        return;
                    } else {
                        DialogStatsReporter.reportStartup(liveId, sourceType, 300, 1, "", videoInfo == null ? -1 : videoInfo.getVideoType());
                    }

                    String title = titleEditText.getText().toString();
                    // The flag is true when the title is non-empty.
                    prepareReporter.reportWithFlag(!TextUtils.isEmpty(title), liveId);

                    checkTitleAndStart();
                }
            });

            // Tapping the layout outside the title field dismisses the soft keyboard.
            prepareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputMethodManager imm = (InputMethodManager) titleEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
                }
            });

            // Focuses the title field and places the caret after any existing text.
            titleEditText.setFocusable(true);
            titleEditText.setFocusableInTouchMode(true);
            titleEditText.requestFocus();
            titleEditText.setSelection(titleEditText.getText().length());

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();

                    // Closing only hides the keyboard and finishes the activity; nothing is
                    // reported.
                    liveActivity.finish();
                }
            });

            bottomRootView = findViewLocal(R.id.prepare_bottom_root);
            beautyIconView = findViewLocal(R.id.prepare_beauty_icon);
            beautyIconView.setOnClickListener(this);
            switchCameraView = findViewLocal(R.id.prepare_switch_camera);
            switchCameraView.setOnClickListener(this);
            cameraImageView = (LowMemImageView)findViewLocal(R.id.prepare_camera);
            cameraImageView.setOnClickListener(this);
            microImageView = (LowMemImageView)findViewLocal(R.id.prepare_micro);
            microImageView.setOnClickListener(this);

            userIconView = (RoundImageView)findViewLocal(R.id.prepare_user_icon);
            userIconView.displayImage(AccountManagerHolder.getAccount().face, R.drawable.default_round_img);

            userNameView = (TextView)findViewLocal(R.id.prepare_user_name);
            userNameView.setText(AccountManagerHolder.getAccount().nickname);

            prepareReporter.reportOnce(2, liveId);

            // The beauty icon stays hidden even here while LiveStreamFactoryHolder is not ready;
            // see setBeautyVisibility.
            setBeautyVisibility(View.VISIBLE);

            // Scoped to the activity, so this view model is shared with anything else that asks
            // the same activity for it.
            roomViewModel = ViewModelProviders.of(getActivity()).get(LiveRoomDataViewModel.class);
            // The super-invite switch comes from config and is pushed into the view model's loaded
            // state. reportPageClick later reports it as cover 1 (on) or 2 (off).
            switchSuperInvite = ConfigManager.getInstance().isOpenSuperInvite();
            KewlLiveLogger.log(" UpLivePrepareFra:   switchSuperInvite:" + switchSuperInvite);
            roomViewModel.setLoaded(switchSuperInvite);
            switchSuperInvite = switchSuperInvite;
            ConfigManager.getInstance().setOpenSuperInvite(switchSuperInvite);
            updateBottomBar();
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulled after dismissing so that a repeated onDestroyView does not dismiss the same
        // dialog again.
        if (dialog != null) {
            dialog.dismissSafely();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending keyboard request so it cannot run against a destroyed view.
        mainHandler.removeCallbacks(keyboardRunnable);
        hideKeyboard();

        prepareReporter.reportedKeys.clear();
    }

     /**
      * Exceptions are caught and printed, for example a NullPointerException when liveActivity or
      * titleEditText is still null.
      */
     public void hideKeyboard() {
         try {
             InputMethodManager imm = (InputMethodManager) liveActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

     public void showKeyboard() {
         try {
             InputMethodManager imm = (InputMethodManager) liveActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
             // SHOW_FORCED asks for the keyboard even when the field was not focused by a direct
             // touch.
             imm.showSoftInput(titleEditText, InputMethodManager.SHOW_FORCED);
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume hides the loading overlay and stops its rotation.
        setLoading(false);

        // A start asked before this fragment was up (startAutoLive) runs as a tap on Go live would.
        if (autoStart) {
            // Cleared before starting so that a later resume does not start again.
            autoStart = false;
            startLiveIfReady();
        }
    }

    /**
     * Toggles the loading overlay and its icon rotation together. It needs the views from
     * onCreateView.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingArea.setVisibility(View.VISIBLE);
            loadingIcon.startRotation();
        } else {
            loadingIcon.stopRotation();
            loadingArea.setVisibility(View.GONE);
        }
    }

    /**
     * Reports stats code 200 with 1 and start action 3, then a tag event, then tries to start.
     * type1 stays 3 for an empty title or a null parse. It becomes 2 when all tags are
     * non-keywords, 5 when all are keywords, and 6 when the tags are mixed. For example, with tags
     * "a" and "b" and keywords ["a"], the result is type1 6, count1 2, kid 1 and keyword "ab".
     */
    public void reportKeywordTags() {
        DialogStatsReporter.reportStartup(liveId, sourceType, 200, 1, "", -1);
        reportStartLive(3);
        int title_type = 3;
        int kid = 0;
        int count = 0;
        int click = 2;
        String keyword = "";

        // Hides the keyboard before the title text is read.
        InputMethodManager imm = (InputMethodManager) titleEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
        String currentText = titleEditText.getEditableText().toString();
        if (!TextUtils.isEmpty(currentText)) {
            List<HashtagRange> hashtagRanges = HashtagParser.parseHashtags(currentText);
            if (hashtagRanges != null) {
                count = hashtagRanges.size();
                boolean hasKeyWordTag = false;
                boolean hasNotKeyWordTag = false;
                for (HashtagRange range : hashtagRanges) {
                    if (keywords != null && keywords.contains(range.tag)) {
                        hasKeyWordTag = true;
                    }
                    if (keywords == null || !keywords.contains(range.tag)) {
                        hasNotKeyWordTag = true;
                    }
                    // Tags are joined with no separator.
                    keyword = keyword + range.tag;
                }
                if (hasNotKeyWordTag && hasKeyWordTag) {
                    title_type = 6;
                }
                if (!hasNotKeyWordTag && hasKeyWordTag) {
                    title_type = 5;
                }
                if (hasNotKeyWordTag && !hasKeyWordTag) {
                    title_type = 2;
                }
            }
        }


        //标题中关键词
        ReportEvent upLiveTag = new KewlReport("kewl_live_tag");
        // kid is 1 when at least one hashtag was found, and 2 otherwise.
        kid = count != 0 ? 1 : 2;
        upLiveTag.values.put("kid", kid);
        upLiveTag.values.put("type1", title_type);
        click = keywordClicked ? 1 : 2;
        upLiveTag.values.put("click", click);
        upLiveTag.values.put("count1", count);
        upLiveTag.putSanitizedString("keyword", keyword != null ? keyword : "");
        upLiveTag.putSanitizedString("liveid2", liveId != null ? liveId : "");
        upLiveTag.flush();
        // The tag event is flushed before the start attempt, so it is sent even when
        // startLiveIfReady then refuses for missing data.
        startLiveIfReady();
    }

    /**
     * Entry point after the permission check. A title that matches the word checker only shows a
     * toast and reports code 13; any other title goes on to reportKeywordTags and the start.
     */
    public void checkTitleAndStart() {
        // Cancels any pending keyboard request so the keyboard does not pop up while the live is
        // starting.
        mainHandler.removeCallbacks(keyboardRunnable);

        String currentText = titleEditText.getEditableText().toString();

        boolean matched = WordChecker.getInstance().matchesText(currentText);
        if (!matched) {
            reportKeywordTags();
        } else {
            DialogStatsReporter.reportStartup(liveId, sourceType, 200, 13, "", -1);
            if (liveActivity != null) {
                ToastUtils.showToast(liveActivity, liveActivity.getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * True for any pageState other than 257. After onCreate it is 258, so this returns true until
     * something sets 257.
     */
    public boolean isOtherPage() {
        return pageState != 257;
    }

    /**
     * The view is hidden first, which also sets pageState to 259 when a start was requested. The
     * activity then removes this fragment.
     */
    public void dismissAndRemove() {
        setPrepareVisible(false);
        liveActivity.removePrepareFragment();
    }

    /**
     * Starts the live with no tap (an accepted PK challenge, once the live is created): at once when this
     * fragment is up, else when it resumes (its add may still wait in the fragment manager).
     */
    public void startAutoLive() {
        // Before resume the views or the host may not be ready, so the start waits for onResume.
        if (isResumed()) {
            startLiveIfReady();
        } else {
            autoStart = true;
        }
    }

    /**
     * A refused start keeps the screen as it is, so the user can tap again.
     */
    public void startLiveIfReady() {
        // Both the activity's current stream URL and its live id (from the create answer) must be
        // non-empty. Otherwise a toast is shown, the button stays enabled and no flags are set.
        if (TextUtils.isEmpty(liveActivity.getCurrentStreamUrl()) || TextUtils.isEmpty(liveActivity.getLiveIdForLog())) {
            ToastUtils.showToastRes(liveActivity, R.string.data_null_tip, Toast.LENGTH_SHORT);
            return;
        }

        // The button is disabled before the start call so that repeated taps cannot start twice
        // while the removal is pending.
        startLiveButton.setEnabled(false);
        startRequested = true;

        doStartLive();

        dismissAndRemove();
    }
    /**
     * The id is stored as categoryExtra. An empty value is passed on as "" by doStartLive and
     * reported as "" by reportPageClick.
     */
    public void setCategoryInfo(String name, String id) {
        categoryName = name;
        categoryExtra = id;
    }

    public final void doStartLive() {
        // A null videoInfo is reported as video type -1.
        int videoType = videoInfo == null ? -1 : videoInfo.getVideoType();
        DialogStatsReporter.reportStartup(liveId, sourceType, 400, 1, "", videoType);

        String categoryText = categoryName + "";
        String extra = !TextUtils.isEmpty(categoryExtra) ? categoryExtra : "";

        String upLiveTitle;

        // An empty title is replaced by the hint string formatted with the account nickname.
        // Whichever title is used is also saved as the last title in config.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            upLiveTitle = getString(R.string.uplive_prepare_title_hint, AccountManagerHolder.getAccount().nickname);
        } else {
            upLiveTitle = titleEditText.getText().toString();
        }

        liveActivity.startLiveWithInfo(upLiveTitle, categoryText, extra, 0, beamMode);
        ConfigManager.getInstance().setLastUpliteTitle(upLiveTitle);
    }

    /**
     * Only pageButton 4 (Go live) fills in address, title, tag, share and cover. Other buttons
     * send "0" for the strings and 0 for the numbers. With this class's hooks, a button 4 event
     * has address "2", vtype equal to sourceType, share 1 and cover 1 or 2.
     */
    public void reportPageClick(int pageButton) {
        String address = "0";
        String tag = "0";
        int videoType = 0;
        String title = "0";
        int share = 0;

        // 4: start live button
        if (pageButton == 4) {
            address = isLandscapeMode() ? "1" : "2";
            title = titleEditText.getText().toString();
            tag = TextUtils.isEmpty(categoryExtra) ? "" : categoryExtra;
            videoType = sourceType;
            share = 1;
        }

        // isScreenRecordMode returns false in this class, so here vtype equals sourceType only for
        // button 4.
        if (isScreenRecordMode()) {
            videoType = sourceType;
        }

        int coverStrategy = 0;

        if (pageButton == 4) {
            coverStrategy = switchSuperInvite ? 1 : 2;
        }

        ReportEvent event = HiveReport.createHiveReportQuiet("kewl_livehome_b");
        event.values.put("pagebutton", pageButton);
        String userId = AccountManagerHolder.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.values.put("level", AccountManagerHolder.getAccount().level);
        event.putSanitizedString("liveid2", liveId == null ? "" : liveId);
        event.putSanitizedString("address", address);
        event.putSanitizedString("title", title == null ? "" : title);
        event.putSanitizedString("tag", tag == null ? "" : tag);
        event.values.put("gold", 0L);
        event.values.put("vtype", videoType);
        event.values.put("gscreen", 0);
        event.values.put("share", share);
        event.values.put("cover", coverStrategy);

        event.flush();
    }

    /**
     * type is 52 when the mapped source byte is 2, 3 or 4, and 51 otherwise. When the mapped
     * source is 6, it is replaced by a code chosen from beamMode and orientation. isPortraitMode
     * returns false here, so NINE_MODE sends 7, for example.
     */
    public void reportStartLive(int evt_action) {
        byte source = NotiShowConfig.mapTypeToByte(sourceType);
        int type = source != 2 && source != 3 && source != 4 ? 51 : 52;

        // multi-beam sources report a code depending on beam mode and orientation
        if (source == 6) {
            boolean isPortrait = isPortraitMode();

            if (beamMode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                source = (byte) (isPortrait ? 18 : 14);
            }
            else if (beamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                source = (byte) (isPortrait ? 19 : 15);
            }
            else if (beamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                source = (byte) (isPortrait ? 20 : 16);
            }
            else if (beamMode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                source = (byte) (isPortrait ? 17 : 7);
            } else {
                source = 15;
            }
        }

        // The current title text is passed as the last argument of the broadcast-start report.
        String controlParamInvitee = titleEditText.getText().toString();

        NotiShowConfig.reportBroadcastStart((short) evt_action, (byte) type,
                source, liveId, (byte) 1, 0, controlParamInvitee);
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }

    /**
     * Keeps the text from before and after each edit. For edits not made by code, it also keeps
     * the caret position.
     */
    public TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence != null) {
                beforeText = charSequence.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                afterText = editable.toString();

                if (textSetByCode) {
                    textSetByCode = false;
                } else {
                    // After a user edit, cursorPos holds the selection end, which is the caret
                    // position.
                    cursorPos = titleEditText.getSelectionEnd();
                }
            }
        }
    };

    public String afterText;
    public String beforeText = "";
    public int cursorPos;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Showing the view flushes kewl_60001 and, unless sourceType is 2, a pageButton 1 click.
     * Hiding it after a start request moves pageState to 259. A null contentView skips only the
     * visibility change.
     */
    public void setPrepareVisible(boolean b) {
        if (contentView != null) {
            contentView.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        if (b) {
            ReportEvent reportEvent = new KewlReport("kewl_60001");
            reportEvent.flush();

            if (sourceType != 2) {
                reportPageClick(1);
            }
        }

        if (!b && startRequested) {
            setPageState(259);
        }
    }

    public final void setBeautyVisibility(int visibility) {
        // When the stream factory is not ready, the icon is hidden whatever value the caller asked
        // for.
        if (!LiveStreamFactoryHolder.isReady(activity)) {
            visibility = View.GONE;
        }

        if(beautyIconView != null) {
            beautyIconView.setVisibility(visibility);
        }
    }

    public void updateBottomBar() {
        // Returns early when the activity is no longer alive, so the views are not touched.
        if (!isActivityAlive()) {
            return;
        }
        if (layoutOverlay != null) layoutOverlay.setVisibility(View.VISIBLE);
        if (sourceType == 8) {
            prepareLayout.setBackgroundResource(0);

            int visibility = View.VISIBLE;
            // isPortraitMode returns false in this class, so the beauty icon is requested as
            // visible.
            if (isPortraitMode()) {
                visibility = View.GONE;
            }
            setBeautyVisibility(visibility);
        }
    }

    /**
     * Orientation and mode hooks. This class returns false for all three, which fixes address, the
     * source-6 codes and vtype as described above.
     */
    public boolean isPortraitMode() {
        return false;
    }

    public boolean isLandscapeMode() {
        return false;
    }

    public boolean isScreenRecordMode() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideKeyboard();
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Reads the field again on each run and does nothing when it is null. onDestroy and
     * checkTitleAndStart remove it from mainHandler.
     */
    public Runnable keyboardRunnable = new Runnable() {
        @Override
        public void run() {
            EditText titleEditText = UpLivePrepareFragment.this.titleEditText;

            if (titleEditText != null) {
                titleEditText.requestFocus();

                showKeyboard();
            }
        }
    };

    public void onPageStateChanged(int pageState) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    public View bottomRootView, beautyIconView, switchCameraView;
    public LowMemImageView cameraImageView, microImageView;
    public RoundImageView userIconView;
    public TextView userNameView;

    public LiveRoomDataViewModel roomViewModel;
    public FullScreenH5Dialog dialog;
    /**
     * Both start false, so the first tap on each button closes the camera or mutes the microphone.
     */
    public boolean cameraClosed = false;
    public boolean micMuted = false;

    /**
     * Replaced with the config value in onCreateView before any report reads it.
     */
    public boolean switchSuperInvite = true;

    /**
     * Dispatches by view identity among the four bottom controls registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        if (v == beautyIconView) {
            // The bottom root is shown while the sticker panel is open and hidden again when the
            // panel is dismissed.
            liveActivity.showStickerPanel(1,
                    getChildFragmentManager(), new StickerPanel.PanelListener() {
                @Override
                public void onPanelShown() {
                    bottomRootView.setVisibility(View.VISIBLE);;
                }

                @Override
                public void onPanelDismissed() {
                    bottomRootView.setVisibility(View.GONE);
                }
            });
        } else if (v == switchCameraView) {
            liveActivity.toggleCameraFacing();
        } else if (v == cameraImageView) {
            // A closed camera shows the account avatar and name in place of the preview. Each tap
            // flips the state and tells the activity, passing it the prepare layout.
            cameraClosed = !cameraClosed;
            if (cameraClosed) {
                cameraImageView.setImageResource(R.drawable.prepare_video_close);
                userIconView.setVisibility(View.VISIBLE);
                userNameView.setVisibility(View.VISIBLE);
            } else {
                cameraImageView.setImageResource(R.drawable.prepare_video_open);
                userIconView.setVisibility(View.GONE);
                userNameView.setVisibility(View.GONE);
            }
            liveActivity.setVideoClosed(cameraClosed, prepareLayout);
        } else if (v == microImageView) {
            // Each tap flips the mute state, swaps the icon and passes the new state to the
            // activity.
            micMuted = !micMuted;
            if (micMuted) {

                microImageView.setImageResource(R.drawable.prepare_micro_close);
            } else {
                microImageView.setImageResource(R.drawable.prepare_micro_open);
            }
            liveActivity.setMute(micMuted);
        }
    }
}
