/*
 * Runs the publish step of short-video editing inside VideoEditActivity: a description box, a grid
 * of share channels, an animated cover and a publish button. Edits to the description pass through
 * textWatcher, which trims the text, removes a whole @mention on backspace, opens the follow list
 * when '@' is typed, and shows or hides the child ShortPublishTagFra for '#' topics while feeding
 * it debounced searches. Picked topics return through onTagSelected. Picked accounts arrive
 * through setFollowedAccount and are inserted in onResume, which records them in the shared
 * FollowTagCache. onCreateView finds the ShortVideoGenerateManager task named by the "ID"
 * argument; publishVideo later gives that task the text, the topic tags and the mention tags, and
 * most actions send a kewl_video_share event through reportAction.
 */
package com.app.live.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.chat.room.ToastHelper;
import app.config.TagOrderComparator;
import app.image.AppUtils;
import app.live.fragment.listener.PublishCoverCallback;
import app.live.fragment.listener.PublishProgressListener;
import app.live.fragment.listener.PublishTextWatcherAttach;
import app.live.fragment.listener.ShareDialog2;
import app.live.fragment.listener.ShortVideoGenerateErrorListener;
import app.live.fragment.listener.ShortVideoPublishCallback;
import app.live.ui.KeyboardVisibilityWatcher;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.LiveUtils;
import app.share.SharePlatforms;
import app.share.SupportHelper;
import app.shortvideo.ActionListRequest;
import app.shortvideo.ShareVideoTask;
import app.util.ToastUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.VideoEditActivity;
import com.app.live.utils.ShareMgr;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.fra.FollowFra;
import com.app.util.TagMatcher;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.app.view.ShareItemView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Handles clicks for its own widgets and share items, topic picks from the child tag fragment, and
 * share results from ShareDialog2, which only end the loading indicator.
 */
public class PublishShortVideoFragment extends EditBaseFra implements
        View.OnClickListener, ShareDialog2.ResultCallback, ShortPublishTagFra.TagSelectListener {
    public ImageView coverView;
    public TextView editButton;
    public ShareMgr shareMgr = null;
    public LinearLayout noTagLayout = null;
    public LowMemImageView deleteTagView = null;
    public TextView tagTextView = null;
    public CheckBox saveCheckBox;
    public RelativeLayout tagInputLayout;
    public ImageView tagInputView;
    public ImageView tagFollowView;
    public FrameLayout tagFragmentContainer;
    public ShortPublishTagFra tagFragment;
    /**
     * True from showTagFragment until hideTagFragment clears it; the text watcher checks it so a
     * second tag fragment is not added and an absent one is not removed.
     */
    public boolean tagFragmentShown = false;
    /**
     * Description up to its last '#', captured while the topic list is open; onTagSelected
     * rebuilds the text from it when the cursor has not moved since.
     */
    public String textBeforeTag = "";
    /**
     * Cursor position recorded together with textBeforeTag; onTagSelected compares the current
     * cursor with it to choose between replacing the topic and inserting at the cursor.
     */
    public int cursorPosition;
    /**
     * Holds the list the FollowTagCache singleton had when this fragment was built, so pruning
     * here and additions in onResume work on one list until FollowTagCache.clear runs.
     */
    public List<FeedBO.FollowNameTag> followNameTags = FollowTagCache.getInstance().followTags;

    /**
     * Set once a share starts; onEditPrepare cancels the upload and drops the generate task only
     * while this is false.
     */
    public boolean isSharing;
    public String previousText;
    /**
     * Set after onResume inserts a mention, so the same onResume shows the keyboard again after a
     * delay instead of hiding it.
     */
    public boolean needsKeyboard;
    /**
     * Account handed over by setFollowedAccount; the next onResume inserts it into the description
     * and then clears it.
     */
    public AccountInfo pendingAccount;
    public boolean isCover;
    public int fromSource;
    public ShareVideoTask shareHelper;
    public EditText describeEdit;
    /**
     * Task matched by the "ID" argument in onCreateView; publishVideo uploads it and onEditPrepare
     * may cancel and remove it.
     */
    public ShortVideoGenerateManager.ShortVideoTask generateTask;
    public ShortVideoGenerateManager.GenFileListener uploadListener;
    public ShortVideoGenerateManager.SnapshotCallback generateListener;
    /**
     * Cover frames are added by setFrames; onDestroy swaps in a fresh empty drawable after
     * stopping this one.
     */
    public AnimationDrawable coverAnimation;
    public TagMatcher tagMatcher;
    /**
     * Most recently posted search; it is removed from mainHandler before a new one is posted, so
     * only the last keyword typed within 200 ms reaches the tag fragment.
     */
    public TagSearchTask searchTask;
    public View roundBorderView;
    public VideoDataInfo videoInfo;
    public String shortVideoId;
    public String shortVideoTag;
    public String shortListTag;
    public GridLayout shareGrid;
    public View rootView;

    /**
     * Delayed search runnable that carries one keyword to the tag fragment.
     */
    public class TagSearchTask implements Runnable {
        public String keyword = "";

        public TagSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Read when the runnable fires, not when it was posted, so a fragment hidden in the
            // meantime (field set to null) receives no search.
            ShortPublishTagFra fragment = tagFragment;
            if (fragment != null) {
                fragment.searchTags(keyword);
            }
        }
    }

    /**
     * Registered in onCreate for "finish" and "hasData" and unregistered in onDestroy. "finish"
     * closes the topic list; "hasData" makes its container visible, which is the only place here
     * that shows a container hideTagFragment left INVISIBLE.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("finish")) {
                hideTagFragment();
            } else if (action.equals("hasData")) {
                tagFragmentContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Process-wide holder of the followed-user mention tags added from onResume and read by
     * publishVideo.
     */
    public static class FollowTagCache {
        public static volatile FollowTagCache instance;
        public List<FeedBO.FollowNameTag> followTags = new ArrayList<>();

        /**
         * Lazy creation with double-checked locking; the volatile instance field lets a thread
         * that skips the lock still see a fully built object.
         */
        public static FollowTagCache getInstance() {
            if (instance == null) {
                synchronized (FollowTagCache.class) {
                    if (instance == null) {
                        instance = new FollowTagCache();
                    }
                }
            }
            return instance;
        }

        /**
         * Runs under the same class lock as creation. The list is emptied before it is dropped, so
         * references taken earlier (such as followNameTags) stay non-null but empty, while the
         * next getInstance builds a new cache with a new list.
         */
        public void clear() {
            synchronized (FollowTagCache.class) {
                if (followTags != null) {
                    followTags.clear();
                }
                followTags = null;
                instance = null;
            }
        }
    }

    /**
     * Watches the description; afterTextChanged defers all work by 20 ms to a task that detaches
     * this watcher while it edits the text.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Snapshot of the text before the edit; the deferred task compares lengths with it to
            // detect a one-character deletion or insertion.
            previousText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence editable, int start, int before, int count) {
            String builder = editable + "  start " + start + " before " + before + " count " + count;
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // handle the change after a short delay
            getHandler(PublishShortVideoFragment.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stays "#" only when no topic is found and the text ends with '#'; every
                    // other branch below either replaces it or turns the search off.
                    String tagText = "#";
                    // Detached for the whole task and re-attached in finally, so the setText and
                    // setSelection calls here do not schedule another run, even when an exception
                    // is caught.
                    describeEdit.removeTextChangedListener(textWatcher);
                    try {
                        String content = editable.toString();
                        try {
                            // The 140 limit is measured as the smaller of the char count and UTF-8
                            // bytes / 3 * 2, with integer division. For example, 150 three-byte
                            // characters give min(150, 300) = 150, so the text is trimmed; 150
                            // ASCII characters give min(150, 100) = 100, so the text is kept, and
                            // ASCII text is trimmed only once it passes 212 characters.
                            if (Math.min(content.length(), content.getBytes("UTF-8").length / 3 * 2) > 140) {
                                int end = content.length();
                                // Shortens the text one char at a time from the end until the same
                                // measure is at most 140; each step re-encodes the prefix.
                                while (end > 0 && Math.min(end, content.substring(0, end).getBytes("UTF-8").length / 3 * 2) > 140) {
                                    end--;
                                }
                                describeEdit.setText(content.substring(0, end));
                                describeEdit.setSelection(describeEdit.length());
                                // Re-read so the mention and topic checks below work on the
                                // trimmed text.
                                content = describeEdit.getText().toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        boolean shouldSearch = true;
                        // Only a single-character deletion is handled here. The selection start is
                        // where the character was removed, so subString ends with the deleted
                        // character. For example, previous text "hi @bob " with the trailing space
                        // deleted gives subString "hi @bob ", atIndex = 3 and name "bob". If "bob" is a
                        // followed name, content becomes "hi " and the cursor moves to 3.
                        if (content.length() == previousText.length() - 1) {
                            // one character deleted: a mention of a followed user is removed as a whole
                            String selectionLog = " getSelectionStart " + describeEdit.getSelectionStart();
                            // subString runs from the start of the old text through the deleted
                            // character, because after a one-char deletion the selection start is
                            // the index where that character was.
                            String subString = previousText.substring(0, describeEdit.getSelectionStart() + 1);
                            // Rest of the old text after the deleted character; it is appended
                            // back after the mention is cut.
                            String endString = previousText.substring(describeEdit.getSelectionStart() + 1, previousText.length());
                            String subTextLog = " subText " + subString;
                            // Only a deleted space counts, matching the space onResume inserts
                            // after a mention.
                            if (subString.endsWith(" ")) {
                                int atIndex = subString.lastIndexOf("@");
                                if (atIndex >= 0) {
                                    // Takes the text between '@' and the deleted space, without
                                    // either character.
                                    String name = subString.substring(atIndex + 1, subString.length() - 1);
                                    String nameLog = "name " + name;
                                    // The name must equal a followed name exactly; otherwise only
                                    // the space is gone and the partial mention stays as typed.
                                    if (containsFollowName(PublishShortVideoFragment.this, name)) {
                                        // atIndex can be used on the new content because the
                                        // deletion happened after it, so the text before atIndex
                                        // did not change.
                                        String head = content.substring(0, atIndex);
                                        content = head + endString;
                                        describeEdit.setText(content);
                                        describeEdit.setSelection(head.length());
                                    }
                                }
                            }
                        }
                        // manual input @
                        if (content.length() == previousText.length() + 1 && content.endsWith("@")) {
                            // Requires exactly one added char and a trailing '@', so pasting
                            // several characters or typing '@' in the middle of the text does not
                            // open the list. openFollowList also hides the keyboard.
                            describeEdit.setSelection(content.length());
                            openFollowList();
                        }
                        if (tagMatcher == null) {
                            tagMatcher = new TagMatcher();
                        }
                        ArrayList<TagMatcher.Tag> tags = tagMatcher.findTags(content);
                        int selectionStart = describeEdit.getSelectionStart();
                        describeEdit.setSelection(selectionStart);
                        // The topic counts as open only when the cursor lies inside the last tag
                        // found, as judged by TagMatcher.Tag.contains.
                        boolean isTopicOpened = tags.size() > 0
                                ? tags.get(tags.size() - 1).contains(describeEdit.getSelectionStart())
                                : false;
                        if (!content.endsWith("#") && !isTopicOpened) {// cursor is not in a topic, close tag topic
                            if (tagFragmentShown) {
                                hideTagFragment();
                            }
                        } else if (!tagFragmentShown) {// manual input #, open topic
                            showTagFragment();
                        }
                        // While the list is open, the snapshot used by onTagSelected is refreshed
                        // on every edit.
                        if (tagFragmentShown) {
                            textBeforeTag = describeEdit.getText().toString();
                            // Drops the last '#' and everything after it. For example, "go #ru"
                            // gives textBeforeTag "go ", and picking "#run" then yields "go #run
                            // ".
                            int position = textBeforeTag.lastIndexOf("#");
                            if (position != -1) {
                                textBeforeTag = textBeforeTag.substring(0, position);
                            }
                            cursorPosition = describeEdit.getSelectionStart();
                            // Keyword is empty right after a bare '#', otherwise the text of the
                            // last found tag; with no tag found and no trailing '#', the search is
                            // turned off.
                            if (tags.size() > 0) {
                                tagText = content.endsWith("#") ? "" : tags.get(tags.size() - 1).text;
                            } else if (!content.endsWith("#")) {
                                tagText = "";
                                shouldSearch = false;
                            }
                            if (shouldSearch) {
                                if (searchTask != null) {
                                    mainHandler.removeCallbacks(searchTask);
                                }
                                // A pending search is always cancelled above, but a new one is
                                // posted only while the text is under 140 chars.
                                if (describeEdit.getEditableText().length() < 140) {
                                    searchTask = new TagSearchTask(tagText);
                                    // 200 ms debounce: further typing within that time replaces
                                    // this task before it runs.
                                    mainHandler.postDelayed(searchTask, 200L);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        describeEdit.addTextChangedListener(textWatcher);
                    }
                }
            }, 20L);
        }
    };

    /**
     * Static entry point for setFrames that takes the fragment explicitly.
     */
    public static void showCoverFrames(PublishShortVideoFragment fragment, List<String> list) {
        fragment.setFrames(list);
    }

    public static Handler getHandler(PublishShortVideoFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * Leaves the publish step; the back button in onCreateView calls it too.
     */
    @Override
    public void onEditPrepare() {
        ((VideoEditActivity) getActivity()).refreshChartletBitmaps();
        ((VideoEditActivity) getActivity()).setPreviewVisibility(View.VISIBLE);
        // The description is stored on the activity before any early return, so onCreateView can
        // restore it from extraTag when this fragment is shown again.
        if (this.activity != null && (this.activity instanceof VideoEditActivity)) {
            ((VideoEditActivity) this.activity).extraTag = describeEdit.getText().toString();
        }
        // With the topic list open, a back press only closes the list and leaves the screen as it
        // is.
        if (this.tagFragmentShown) {
            hideTagFragment();
            return;
        }
        // Once a share has begun, the task and its upload are left running; otherwise the upload
        // is cancelled and the task is dropped from the manager.
        if (!(generateTask == null || isSharing)) {
            ShortVideoGenerateClient client = generateTask.client;
            if (client != null) {
                client.cancelUpload();
            }
            ShortVideoGenerateManager.getInstance().removeTask(generateTask);
        }
        // Hides the keyboard, finishes, then resumes preview playback through goOnPlay when the
        // activity offers an Mp4InputProcessor.
        hideKeyboard();
        finish();
        Mp4InputProcessor mp4InputProcessor = getMp4InputProcessor();
        if (mp4InputProcessor != null) {
            mp4InputProcessor.goOnPlay(true);
        }
        if (isActivityAlive() && (this.activity instanceof BaseActivity)) {
            ((BaseActivity) this.activity).dismissTip();
        }
    }

    /**
     * The container is hidden even when no fragment is showing; the removal itself needs a shown
     * fragment and an activity that is not finishing.
     */
    public void hideTagFragment() {
        tagFragmentContainer.setVisibility(View.INVISIBLE);
        // Focus goes back to the description so typing continues there after the list closes.
        if (tagFragmentShown && !activity.isFinishing() && tagFragment != null) {
            tagFragmentShown = false;
            describeEdit.setFocusableInTouchMode(true);
            describeEdit.setFocusable(true);
            describeEdit.requestFocus();
            FragmentManager fm = getChildFragmentManager();
            // commitAllowingStateLoss lets the removal go through after state has been saved;
            // tagFragment is set to null only when the commit did not throw.
            if (fm != null && !fm.isDestroyed()) {
                try {
                    fm.beginTransaction().remove(tagFragment).commitAllowingStateLoss();
                    tagFragment = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whatever view holds focus.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Runs TagMatcher over the current text and then puts the cursor back where it was before the
     * call; the returned list is not kept.
     */
    public final void syncTagsFromText() {
        if (tagMatcher == null) {
            tagMatcher = new TagMatcher();
        }
        int cursorPos = describeEdit.getSelectionStart();
        tagMatcher.findTags(describeEdit.getText().toString());
        describeEdit.setSelection(cursorPos);
    }

    /**
     * Builds a FollowFra for the current account's following list and hands it to
     * VideoEditActivity; an account later passed to setFollowedAccount is inserted by onResume.
     */
    public final void openFollowList() {
        hideKeyboard();
        FollowFra followFra = new FollowFra();
        Bundle args = new Bundle();
        // The follow type, page type, account and showtitle flag go into the fragment's arguments.
        args.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
        args.putSerializable("pageType", UserUtils.PageType.ME_TAG);
        args.putParcelable("accountInfo", UserSession.instance.getAccount());
        args.putBoolean("showtitle", true);
        followFra.setArguments(args);
        if (this.activity instanceof VideoEditActivity) {
            ((VideoEditActivity) this.activity).setCurrentFragment(followFra);
        }
    }

    /**
     * Asks for the soft keyboard on the description field.
     */
    public final void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(describeEdit, 0);
    }

    /**
     * Only adds a fragment when none is marked shown and the activity is not finishing; the
     * container's visibility is left to the "hasData" broadcast.
     */
    public final void showTagFragment() {
        if (!tagFragmentShown && !activity.isFinishing()) {
            tagFragmentShown = true;
            tagFragment = new ShortPublishTagFra();
            FragmentManager fm = getChildFragmentManager();
            if (fm != null && !fm.isDestroyed()) {
                try {
                    // The listener is set after the add is committed, and both steps sit in one
                    // try block, so a failing commit leaves the listener unset.
                    fm.beginTransaction().add(R.id.pulish_tag_fra, tagFragment).commitAllowingStateLoss();
                    tagFragment.setTagSelectListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each opening of the topic list reports action "18".
            reportAction("18");
        }
    }

    public void clearTagText() {
        tagTextView.setText("");
    }

    public final void removeUnfollowedTags() {
        String content = describeEdit.getText().toString();
        if (followNameTags != null && content != null && content.length() > 0) {
            Iterator<FeedBO.FollowNameTag> iterator = followNameTags.iterator();
            while (iterator.hasNext()) {
                FeedBO.FollowNameTag nameTag = iterator.next();
                // Plain substring test, so "@amy" also counts as present inside "@amyx".
                if (!content.contains(CommonStrings.startBuilder("@").append(nameTag.getName()).toString())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sends one kewl_video_share event with the given action code plus the video id, cover flag,
     * source, topic list and mentioned-friend aliases.
     */
    public void reportAction(String reportItem) {
        String videoId = null;
        if (this.videoInfo != null) {
            videoId = this.videoInfo.getVid();
        }
        String tagText = "";
        // Topics are collected only when both the matcher and the edit field exist; each tag's
        // text is followed by a comma through CommonStrings.concatThree.
        if (!(this.tagMatcher == null || this.describeEdit == null)) {
            ArrayList<TagMatcher.Tag> tags = this.tagMatcher.findTags(this.describeEdit.getText().toString());
            if (tags.size() > 0) {
                for (TagMatcher.Tag label : tags) {
                    if (label != null) {
                        tagText = CommonStrings.concatThree(CommonStrings.startBuilder(tagText), label.text, ",");
                    }
                }
            }
        }
        // Duplicate aliases are written once; the last character, a comma, is cut off. For
        // example, aliases a, b, a give "a,b".
        List<String> aliases = new ArrayList<>();
        String friends = "";
        if (this.followNameTags != null && this.followNameTags.size() > 0) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < this.followNameTags.size(); i++) {
                String tempAlias = this.followNameTags.get(i).getAlias();
                if (!aliases.contains(tempAlias)) {
                    names.append(tempAlias).append(",");
                    aliases.add(tempAlias);
                }
            }
            friends = names.substring(0, names.length() - 1);
        }
        ReportEvent createEvent = new KewlReport("kewl_video_share");
        String str = "action";
        String str2;
        if (reportItem == null) {
            str2 = "";
        } else {
            str2 = reportItem;
        }
        // Null action, video id, tag list or friend list become empty strings before being stored.
        createEvent.putSanitizedString(str, str2);
        str = "videoid";
        if (videoId == null) {
            str2 = "";
        } else {
            str2 = videoId;
        }
        createEvent.putSanitizedString(str, str2);
        str = "cover";
        int cover = this.isCover ? 1 : 0;
        createEvent.params.put(str, Integer.valueOf(cover));
        str = "source";
        // Source is 1 when the activity's edit type is 1 and 2 for any other type; cover is 1 or 0
        // from isCover.
        int source = ((VideoEditActivity) this.activity).getEditType() != 1 ? 2 : 1;
        createEvent.params.put(str, Integer.valueOf(source));
        str = "tagid";
        if (tagText == null) {
            str2 = "";
        } else {
            str2 = tagText;
        }
        createEvent.putSanitizedString(str, str2);
        str = "friend";
        if (friends == null) {
            str2 = "";
        } else {
            str2 = friends;
        }
        createEvent.putSanitizedString(str, str2);
        createEvent.flush();
    }

    /**
     * Hands every activity result to ShareMgr, which needs it to finish share flows.
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes clicks by view id; any view not matched by an earlier branch is treated as a share
     * item.
     */
    @Override
    public void onClick(View v) {
        // Cover or edit opens PublishChooseVideoFragment, hides the preview, keyboard and topic
        // list, and reports action "1".
        if (v.getId() == R.id.iv_cover || v.getId() == R.id.tv_edit) {
            ((VideoEditActivity) getActivity()).setPreviewVisibility(View.INVISIBLE);
            PublishChooseVideoFragment fragment = new PublishChooseVideoFragment();
            if (this.activity instanceof VideoEditActivity) {
                ((VideoEditActivity) this.activity).setCurrentFragment(fragment);
            }
            reportAction("1");
            hideKeyboard();
            hideTagFragment();
            // Both stay unclickable afterwards; nothing in this class makes them clickable again.
            coverView.setClickable(false);
            editButton.setClickable(false);
            if (this.activity instanceof VideoEditActivity) {
                ((VideoEditActivity) this.activity).reportClick(322);
            }
        } else if (v.getId() == R.id.short_pulish_no_tag) {
            showTagFragment();
        } else if (v.getId() == R.id.short_pulish_del || v.getId() == R.id.short_pulish_tag_tv) {
            clearTagText();
        } else if (v.getId() == R.id.tag_input_view) {
            // Inserts '#' at the cursor only while the text is under 140 chars; the watcher then
            // decides whether the topic list opens.
            int index = describeEdit.getSelectionStart();
            Editable editable = describeEdit.getText();
            if (editable.length() < 140) {
                editable.insert(index, "#");
                String text = describeEdit.getText().toString();
                // Re-setting the whole text resets the selection, so it is placed right after the
                // new '#'.
                describeEdit.setText(text);
                describeEdit.setSelection(index + 1);
                syncTagsFromText();
            }
        } else if (v.getId() != R.id.tag_input_rl) {
            if (v.getId() == R.id.tag_input_follow) {
                openFollowList();
            } else {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Unboxes the Integer that onCreateView stored as the view tag.
                int shareId = (Integer) v.getTag();
                // For 116, isSharing is set even before the data and word checks below.
                if (shareId == 116) {
                    this.isSharing = true;
                }
                if (this.videoInfo == null) {
                    ToastHelper.showToastRes(getContext(), R.string.data_null_tip, 2000);
                    return;
                }
                String text = this.describeEdit.getText().toString();
                if (WordChecker.getInstance().matchesText(text)) {
                    ToastUtils.showToast(this.activity, getString(R.string.contain_bad_words), 0);
                    return;
                }
                // From here on, onEditPrepare keeps the generate task instead of cancelling it.
                this.isSharing = true;
                ShareDialog2.ShareData shareData = new ShareDialog2.ShareData();
                shareData.videoInfo = this.videoInfo.clone();
                shareData.sourceType = 212;
                // getShareText runs while videoCount still holds the first channel's id; only
                // after that is it replaced by the clicked channel id.
                shareData.videoCount = this.shareMgr.shareChannels.get(0).id;
                shareData.desc = shareData.getShareText();
                shareData.videoCount = shareId;
                shareData.shareFrom = 22;
                // 116 only shows the saved-locally toast and needs no network.
                if (shareId == 116) {
                    ToastUtils.showToastRes(getContext(), R.string.share_save_local, 0);
                } else if (AppUtils.isNetworkAvailable(getContext())) {
                    // 106 uses ShareVideoTask instead of ShareMgr; the helper is created once and
                    // then reused.
                    if (shareId == 106) {
                        if (this.shareHelper == null) {
                            this.shareHelper = new ShareVideoTask(getActivity(), this.mainHandler, new ShortVideoPublishCallback(this, shareData));
                        }
                        // Proceeds only when that package is installed; otherwise it shows an
                        // error, cancels loading and dismisses the activity tip.
                        if (LiveUtils.isAppInstalled("com.instagram.android")) {
                            showLoadingRes(R.string.load_share);
                            // The share text is the current account's nickname, and the URL comes
                            // from the video's share URL.
                            String title = UserSession.instance.getAccount().nickname;
                            ShareVideoTask.VideoInfo2 videoInfo2 = new ShareVideoTask.VideoInfo2();
                            videoInfo2.url = this.videoInfo.getShareUrl();
                            videoInfo2.text = title;
                            this.shareHelper.start(videoInfo2);
                        } else {
                            ToastUtils.showToast(this.activity, this.activity.getResources().getString(R.string.share_error_instagram_not_install), 0);
                            cancelLoading();
                            if (this.activity instanceof BaseActivity) {
                                ((BaseActivity) this.activity).dismissTip();
                            }
                        }
                    } else {
                        // Every other channel id is passed to ShareMgr with the prepared
                        // ShareData.
                        this.shareMgr.shareVideo(shareData);
                    }
                } else {
                    // Without a network, isSharing is reset and no action is reported.
                    ToastUtils.showToastRes(getContext(), R.string.tips_network_error, 0);
                    this.isSharing = false;
                    return;
                }
                // Maps channel ids to report action codes; ids not listed report nothing.
                switch (shareId) {
                    case 116:
                        reportAction("19");
                        if (this.activity instanceof VideoEditActivity) {
                            ((VideoEditActivity) this.activity).reportClick(324);
                            return;
                        }
                        return;
                    case 117:
                        reportAction("20");
                        return;
                    case 100:
                        reportAction("2");
                        return;
                    case 101:
                        reportAction("4");
                        return;
                    case 106:
                        reportAction("3");
                        return;
                    case 108:
                        reportAction("10");
                        return;
                    case 109:
                        reportAction("6");
                        return;
                    case 114:
                        reportAction("16");
                        return;
                    case 111:
                        reportAction("7");
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Builds ShareMgr, whose shareChannels fill the grid in onCreateView, and an empty cover
     * animation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flagReady = true;
        // 212 is the same source value later put into ShareData.sourceType.
        this.shareMgr = new ShareMgr(this, 212);
        this.coverAnimation = new AnimationDrawable();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        filter.addAction("hasData");
        // Registered on the context, so onDestroy must unregister it with the same receiver.
        getContext().registerReceiver(this.receiver, filter);
    }

    /**
     * Finds the views, fills the share grid, wires listeners and then loads the generate task and
     * any preset description text from the arguments.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_pulish_short_video, container, false);
        this.coverView = (ImageView) this.rootView.findViewById(R.id.iv_cover);
        this.roundBorderView = this.rootView.findViewById(R.id.round_border);
        this.editButton = (TextView) this.rootView.findViewById(R.id.tv_edit);
        this.saveCheckBox = (CheckBox) this.rootView.findViewById(R.id.check_box_save);
        this.saveCheckBox.setVisibility(View.GONE);
        this.describeEdit = (EditText) this.rootView.findViewById(R.id.et_describe);
        this.shareGrid = (GridLayout) this.rootView.findViewById(R.id.publish_item);
        LinearLayout tagAddLayout = (LinearLayout) this.rootView.findViewById(R.id.short_pulish_choose);
        this.noTagLayout = (LinearLayout) this.rootView.findViewById(R.id.short_pulish_no_tag);
        this.deleteTagView = (LowMemImageView) this.rootView.findViewById(R.id.short_pulish_del);
        this.tagTextView = (TextView) this.rootView.findViewById(R.id.short_pulish_tag_tv);
        this.tagInputLayout = (RelativeLayout) this.rootView.findViewById(R.id.tag_input_rl);
        this.tagInputView = (ImageView) this.rootView.findViewById(R.id.tag_input_view);
        this.tagFollowView = (ImageView) this.rootView.findViewById(R.id.tag_input_follow);
        this.tagFragmentContainer = (FrameLayout) this.rootView.findViewById(R.id.pulish_tag_fra);
        ((VideoEditActivity) getActivity()).setFragmentBgColor(getResources().getColor(R.color.no_follow_bg));
        // One ShareItemView per non-null channel, a quarter of the screen wide; the channel id
        // goes into the view tag, which onClick reads as shareId.
        ArrayList<SharePlatforms.ShareChannel> channels = this.shareMgr.shareChannels;
        for (int i = 0; i < channels.size(); i++) {
            SharePlatforms.ShareChannel temp = channels.get(i);
            if (temp != null) {
                ShareItemView view = new ShareItemView(getContext(), null);
                // -2 is LayoutParams.WRAP_CONTENT for the height.
                view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils2.getScreenWidth() / 4, -2));
                view.setPaddingRelative(0, ScreenUtils2.dpToPx(10.0f), 0, 0);
                view.setIcon(temp.iconRes);
                view.setTitle(temp.nameRes);
                view.setTag(Integer.valueOf(temp.id));
                view.setOnClickListener(this);
                view.setTitleColor(R.color.texthint_color2);
                this.shareGrid.addView(view, i);
            }
        }
        this.noTagLayout.setOnClickListener(this);
        this.tagInputView.setOnClickListener(this);
        this.tagFollowView.setOnClickListener(this);
        this.tagInputLayout.setOnClickListener(this);
        this.deleteTagView.setOnClickListener(this);
        this.tagTextView.setOnClickListener(this);
        // Tapping the description shows the keyboard and the '#'/'@' input bar.
        this.describeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusKeyboard(PublishShortVideoFragment.this);
                tagInputLayout.setVisibility(View.VISIBLE);
            }
        });
        // Keyboard show and hide changes go to a PublishProgressListener bound to this fragment.
        KeyboardVisibilityWatcher.attach(getActivity(), new PublishProgressListener(this));
        // Back runs the same exit path as onEditPrepare and then reports click 325.
        this.rootView.findViewById(com.sobot.chat.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditPrepare();
                if (activity instanceof VideoEditActivity) {
                    ((VideoEditActivity) activity).reportClick(325);
                }
            }
        });
        // OK publishes only while the activity is alive, then reports click 323.
        this.rootView.findViewById(com.ralviria.recordlib.R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive()) {
                    return;
                }
                publishVideo(PublishShortVideoFragment.this);
                if (activity instanceof VideoEditActivity) {
                    ((VideoEditActivity) activity).reportClick(323);
                }
            }
        });
        this.coverView.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        // The missing-task branch below ends this loading state at once.
        showLoading();
        this.tagMatcher = new TagMatcher();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fromSource = bundle.getInt("from", 0);
            this.shortVideoId = bundle.getString("ID");
            // With no "ID" argument, no task is looked up and the fragment continues without one.
            if (this.shortVideoId != null) {
                this.generateTask = ShortVideoGenerateManager.getInstance().findTask(this.shortVideoId);
                // An unknown ID shows gen_file_error and returns early, which skips the preset
                // topics, the extraTag restore and the delayed PublishTextWatcherAttach post.
                if (this.generateTask == null) {
                    ((VideoEditActivity) getActivity()).showMessage(getString(R.string.gen_file_error));
                    cancelLoading();
                    return this.rootView;
                }
                // The listener added here is removed in onDestroyView.
                this.uploadListener = new ShortVideoGenerateErrorListener(this);
                ShortVideoGenerateManager.getInstance().addGenFileListener(this.uploadListener);
                generateListener = new PublishCoverCallback(this);
                ShortVideoGenerateManager.ShortVideoTask shortVideoTask = this.generateTask;
                // The task's callback now points at this fragment's PublishCoverCallback;
                // onDestroyView sets it back to null.
                ShortVideoGenerateManager.SnapshotCallback callback = shortVideoTask.callback = this.generateListener;
                if (shortVideoTask.callback != null) {
                    // Snapshots the task already holds are passed to the new callback at once,
                    // instead of waiting for the next one.
                    ShortVideoGenerateManager.UploadBitmap snapshots = shortVideoTask.mUploadBitmap;
                    if (snapshots != null) {
                        ((PublishCoverCallback) callback).onSnapshot(snapshots.paths, snapshots.bitmaps);
                    }
                }
            }
            this.shortVideoTag = bundle.getString("shortVideoTag");
            this.shortListTag = bundle.getString("shortListTag");
            // A preset topic is written with a trailing space and the cursor is placed at the end.
            if (!TextUtils.isEmpty(this.shortVideoTag)) {
                describeEdit.setText(shortVideoTag + " ");
                describeEdit.setSelection(describeEdit.length());
                syncTagsFromText();
            }
            if (!TextUtils.isEmpty(shortListTag)) {
                // The list topic is joined after the trimmed current text through
                // CommonStrings.concatThree.
                String text = CommonStrings.concatThree(new StringBuilder(describeEdit.getText().toString().trim()), shortListTag, " ");
                describeEdit.setText(text);
                describeEdit.setSelection(describeEdit.length());
                syncTagsFromText();
            }
        }
        // A saved extraTag replaces any text set from the arguments above.
        if (!(this.activity == null || !(this.activity instanceof VideoEditActivity) || TextUtils.isEmpty(((VideoEditActivity) this.activity).extraTag))) {
            describeEdit.setText(((VideoEditActivity) this.activity).extraTag);
            describeEdit.setSelection(describeEdit.length());
            syncTagsFromText();
        }
        this.mainHandler.postDelayed(new PublishTextWatcherAttach(this), 100L);
        return this.rootView;
    }

    /**
     * Stops the cover animation, replaces it with an empty one and unregisters the receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.coverAnimation != null) {
            this.coverAnimation.stop();
            this.coverAnimation = null;
            this.coverAnimation = new AnimationDrawable();
        }
        // Uses getContext, which needs the fragment still attached here.
        getContext().unregisterReceiver(this.receiver);
    }

    /**
     * Undoes what onCreateView set up: loading, background colour, task callback, generate
     * listener and text watcher.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity background goes back to fully transparent.
        cancelLoading();
        ((VideoEditActivity) getActivity()).setFragmentBgColor(Color.parseColor("#00000000"));
        // Unhooks this fragment from the task so later snapshots no longer reach it.
        if (this.generateTask != null) {
            this.generateTask.callback = null;
            if (this.generateTask.callback != null && this.generateTask.mUploadBitmap != null) {
                this.generateTask.callback.onSnapshot(this.generateTask.mUploadBitmap.paths, this.generateTask.mUploadBitmap.bitmaps);
            }
        }
        // Removes the listener added in onCreateView; when the task was missing, uploadListener is
        // still null here.
        ShortVideoGenerateManager.getInstance().removeGenFileListener(this.uploadListener);
        this.describeEdit.removeTextChangedListener(this.textWatcher);
        // Prunes cached mentions no longer present in the text before the view goes away.
        removeUnfollowedTags();
    }

    /**
     * Restores focus, applies a pending followed account, and then shows or hides the keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.describeEdit.setFocusableInTouchMode(true);
        this.describeEdit.setFocusable(true);
        this.describeEdit.requestFocus();
        // A pending account is applied only once, because it is cleared at the end of this block.
        if (this.pendingAccount != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && this.describeEdit != null) {
            String resultString;
            // Avoids a double '@': when the text already ends with '@', only "name " is inserted,
            // otherwise "@name ". For example, "hi @" becomes "hi @amy " and "hi " becomes "hi
            // @amy ".
            if (this.describeEdit.getText().toString().endsWith("@")) {
                resultString = CommonStrings.concatThree(new StringBuilder(), this.pendingAccount.nickname, " ");
            } else {
                resultString = CommonStrings.concatThree(CommonStrings.startBuilder("@"), this.pendingAccount.nickname, " ");
            }
            // Inserted at the cursor rather than at the end; the trailing space is what
            // textWatcher later looks for to delete the mention as a whole.
            this.describeEdit.getText().insert(this.describeEdit.getSelectionStart(), resultString);
            FeedBO.FollowNameTag followNameTagTemp = new FeedBO.FollowNameTag(this.pendingAccount.uid, this.pendingAccount.nickname);
            FollowTagCache tagCache = FollowTagCache.getInstance();
            // Added only when the cache list exists and holds no equal FollowNameTag, so picking
            // the same account twice adds one entry.
            if (!(tagCache.followTags == null || tagCache.followTags.contains(followNameTagTemp))) {
                tagCache.followTags.add(followNameTagTemp);
            }
            this.needsKeyboard = true;
            showKeyboard();
            syncTagsFromText();
            this.pendingAccount = null;
        }
        // A 500 ms delayed focusKeyboard follows a mention insert, since the keyboard asked for
        // right away may not show yet; without an insert, the keyboard is hidden.
        if (this.needsKeyboard) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusKeyboard(PublishShortVideoFragment.this);
                }
            }, 500L);
            this.needsKeyboard = false;
            return;
        }
        // Reached only when needsKeyboard was false on entry.
        hideKeyboard();
    }

    public void setCover(boolean cover) {
        this.isCover = cover;
    }

    /**
     * Stores the account for the next onResume rather than editing the text right away.
     */
    public void setFollowedAccount(AccountInfo info) {
        this.pendingAccount = info;
    }

    public void setVideoInfo(VideoDataInfo info) {
        this.videoInfo = info;
    }

    /**
     * Static helper that shows the soft keyboard for the given fragment's description field.
     */
    public static void focusKeyboard(PublishShortVideoFragment publishShortVideoFragment) {
        ((InputMethodManager) publishShortVideoFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(publishShortVideoFragment.describeEdit, 0);
    }

    /**
     * Whatever the outcome or error code, the only reaction is to end the loading indicator.
     */
    @Override
    public void onResult(boolean success, int errorCode) {
        cancelLoading();
    }

    /**
     * Each path becomes one 120 ms frame, looped forever on the cover view; a second call adds
     * frames after those already there.
     */
    public final void setFrames(List<String> list) {
        String.format("setAndAdapterView: path =%d", Integer.valueOf(list.size()));
        for (int j = 0; j < list.size(); j++) {
            // A file that cannot be decoded still adds a frame, wrapping a null bitmap.
            this.coverAnimation.addFrame(new BitmapDrawable(BitmapFactory.decodeFile(list.get(j))), 120);
        }
        this.coverAnimation.setOneShot(false);
        this.coverView.setImageDrawable(this.coverAnimation);
        this.coverAnimation.start();
    }

    /**
     * Inserts a picked topic as "#title " and closes the list; it does nothing when the title is
     * empty or the activity is not a live VideoEditActivity.
     */
    @Override
    public void onTagSelected(ActionListRequest.ActionItem item) {
        if (isActivityAlive() && this.activity != null && (this.activity instanceof VideoEditActivity) && item != null && !TextUtils.isEmpty(item.title)) {
            // A title that already starts with '#' is used as is; otherwise '#' is put in front.
            String result = CommonStrings.concatThree(new StringBuilder(), TextUtils.isEmpty(item.title) ? "" : item.title.startsWith("#") ? item.title : CommonStrings.startBuilder("#").append(item.title).toString(), " ");
            int position = describeEdit.getSelectionStart();
            // An unmoved cursor means the typed "#..." is still the text's tail, so everything
            // from the last '#' on is replaced. For example, "go #ru" with topic run becomes "go
            // #run ".
            if (position == cursorPosition) {
                describeEdit.setText(textBeforeTag);
                String fullText = describeEdit.getText().append(result).toString();
                describeEdit.setText(fullText);
                describeEdit.setSelection(describeEdit.length());
            } else {
                // The cursor has moved since the list opened, so the topic is inserted there and
                // the cursor is placed after it.
                describeEdit.getText().insert(position, result);
                String fullText = describeEdit.getText().toString();
                describeEdit.setText(fullText);
                describeEdit.setSelection(result.length() + position);
            }
            // Re-scans topics after the change, then removes the tag fragment.
            syncTagsFromText();
            hideTagFragment();
        }
    }

    /**
     * Exact, case-sensitive match against the fragment's followNameTags; entries with a null name
     * are skipped.
     */
    public static boolean containsFollowName(PublishShortVideoFragment publishShortVideoFragment, String name) {
        for (FeedBO.FollowNameTag nameTagTemp : publishShortVideoFragment.followNameTags) {
            if (nameTagTemp.getName() != null && nameTagTemp.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the description, switches screens, builds the mention and topic tags and starts
     * the upload of generateTask.
     */
    public static void publishVideo(PublishShortVideoFragment publishShortVideoFragment) {
        publishShortVideoFragment.hideKeyboard();
        // Prunes stale mentions before the text is checked and uploaded.
        publishShortVideoFragment.removeUnfollowedTags();
        String publishContent = publishShortVideoFragment.describeEdit.getText().toString();
        // Text with blocked words stops publishing before anything is changed or sent.
        if (WordChecker.getInstance().matchesText(publishContent)) {
            ToastUtils.showToast(publishShortVideoFragment.activity, publishShortVideoFragment.getString(R.string.contain_bad_words), 0);
            return;
        }

        // The home page data, the VideoShortActivity start and the PublishEvent all happen before
        // uploadTask is called.
        HomePageDataMgr.Holder.INSTANCE.deleteFirstShortVideo();

        String builder = "subShortVideo " + HomePageDataMgr.Holder.INSTANCE.needsRefresh
                + " mFrom " + publishShortVideoFragment.fromSource
                + " shortVideo " + !SupportHelper.isAgreed();
        VideoShortActivity.start(publishShortVideoFragment.activity, (byte) 2);
        EventBus.getDefault().post(new ShortVidFra.PublishEvent());
        List<FeedBO.FollowNameTag> tagList = FollowTagCache.getInstance().followTags;
        List<TagMatcher.Tag> followTag;
        // followTag stays null when the text is empty or the cache holds no mentions.
        if (TextUtils.isEmpty(publishContent) || tagList == null || tagList.size() <= 0) {
            followTag = null;
        } else {
            followTag = new ArrayList<>();
            Iterator<FeedBO.FollowNameTag> iterator = tagList.iterator();
            while (iterator.hasNext()) {
                FeedBO.FollowNameTag nameTag = iterator.next();
                if (publishContent.contains(CommonStrings.startBuilder("@").append(nameTag.getName()).toString())) {
                    // Every occurrence of "@name" becomes a Tag, and the search resumes at the end
                    // of each match. For example, "@amy hi @amy" yields spans 0–4 and 8–12, each
                    // labelled with the cached alias.
                    int from = 0;
                    while (true) {
                        int index = publishContent.indexOf(CommonStrings.startBuilder("@").append(nameTag.getName()).toString(), from);
                        if (index < 0) {
                            break;
                        }
                        TagMatcher.Tag tagTemp = new TagMatcher.Tag();
                        tagTemp.start = index;
                        // The span end covers the '@' plus the name, which is why 1 is added.
                        tagTemp.end = nameTag.getName().length() + tagTemp.start + 1;
                        tagTemp.text = CommonStrings.startBuilder("@").append(nameTag.getName()).toString();
                        tagTemp.label = nameTag.getAlias();
                        followTag.add(tagTemp);
                        from = tagTemp.end;
                    }
                } else {
                    // A cached mention missing from the text is removed from the shared cache.
                    iterator.remove();
                }
            }
        }
        // The mention tags are sorted with TagOrderComparator before upload, because each name's
        // occurrences were added name by name.
        if (followTag != null) {
            Collections.sort(followTag, new TagOrderComparator());
        }
        // Topic tags are found separately by TagMatcher and sent next to the mention tags.
        ArrayList<TagMatcher.Tag> tagList2 = publishShortVideoFragment.tagMatcher.findTags(publishContent);
        // The upload also takes the cut time from the activity's MediaEditHelper, plus a false
        // flag.
        ShortVideoGenerateManager.getInstance().uploadTask(publishShortVideoFragment.generateTask, publishContent, tagList2, followTag, ((VideoEditActivity) publishShortVideoFragment.getActivity()).getMediaEditHelper().getCutTime(), false);
        // Each publish reports action "5" after the upload is queued.
        publishShortVideoFragment.reportAction("5");
    }

}
