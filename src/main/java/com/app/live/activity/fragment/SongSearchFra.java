/*
 * Search screen built on SongLocalBaseFra: it shares the base's preview and tailoring flow and
 * adds an EditText whose changes go to a SongSearchTextWatcher. buildQuery turns search words into
 * a selection over title and artist, escaping LIKE wildcards with '/'. The keyboard is shown on
 * resume while the fragment is visible, and hidden on pause, hide, destroy, deselection and
 * cancel. clearSearchInput empties the field once a tailored song is applied or the editor host
 * takes control back.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.bgm.BgmPresenter;
import app.live.fragment.listener.SongSearchTextWatcher;

import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.adapter.SongAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.ClickBlocker;
import com.ralviria.recordlib.service.util.MediaEditHelper;

public class SongSearchFra extends SongLocalBaseFra implements View.OnClickListener {
    public EditText searchInput;
    public String searchText = "";
    public View searchView;

    public static Activity getHostActivity(SongSearchFra SongSearchFra) {
        return SongSearchFra.activity;
    }

    /**
     * Static wrapper around buildQuery.
     */
    public static String buildQueryFor(SongSearchFra fra, String[] strings) {
        return fra.buildQuery(strings);
    }

    // Builds a selection matching title or artist, with '/' as the LIKE escape character
    public final String buildQuery(String[] strings) {
        StringBuilder sb = new StringBuilder();
        String newString = "";
        // Null or empty words are skipped. '/' is doubled first, so slashes added by the later
        // escapes stay single; single quotes are doubled for the SQL literal.
        for (int i = 0; i < strings.length; i++) {
            if (!TextUtils.isEmpty(strings[i])) {
                newString = strings[i].replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
                // Example: ["a_b"] yields (title like '%a/_b%' escape '/') or (artist like
                // '%a/_b%'  escape '/'); two words give two such groups joined by or, and an empty
                // array yields an empty string.
                sb.append("(title like '%").append(newString).append("%' escape '/') or (artist like '%").append(newString).append("%'  escape '/')");
                if (i + 1 < strings.length) {
                    sb.append(" or ");
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onEditPrepare() {
        if (this.activity != null) {
            // For an editor host, playback stops, the search fragment hides, the field is cleared
            // and the volumes are restored. For a recorder host, playback stops and musicInfo is
            // handed over.
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SongSearchFra.getHostActivity(SongSearchFra.this) instanceof VideoEditActivity) {
                        VideoEditActivity videoEditActivity = (VideoEditActivity) SongSearchFra.this.activity;
                        SongSearchFra.this.songAdapter.stopPlayback();
                        videoEditActivity.hideSongSearchFragment();
                        SongSearchFra.this.clearSearchInput();
                        SongSearchFra.this.restoreVolumes();
                        return;
                    }
                    Activity searchFraActivity = SongSearchFra.this.activity;
                    if (searchFraActivity instanceof ShortVideoRecorderActivity) {
                        ShortVideoRecorderActivity shortVideoRecorderActivity = (ShortVideoRecorderActivity) searchFraActivity;
                        SongSearchFra.this.songAdapter.stopPlayback();
                        shortVideoRecorderActivity.setMusicInfo(SongSearchFra.this.musicInfo);
                    }
                }
            });
        }
    }

    /**
     * Releases the presenter if onCreateView created one.
     */
    public void cancelLoading3() {
        if (this.tailorHelper != null) {
            this.tailorHelper.release();
        }
    }

    @Override
    public void clearSearchInput() {
        // setText fires the text watcher added in onCreateView, as any edit does.
        this.searchInput.setText("");
    }

    public void hideKeyboard() {
        // "input_method" is the input method service name; any exception, including one from a
        // detached activity, is printed and swallowed.
        try {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongDeselected() {
        // Called by the base after the second holder's tailor bar is removed.
        hideKeyboard();
    }

    @Override
    public void onClick(View view) {
        if (!ClickBlocker.shouldBlock()) {
            // Cancel clears the field, hides the keyboard, then leaves through the activity's back
            // handling.
            if (view.getId() == R.id.local_music_search_cancel) {
                clearSearchInput();
                hideKeyboard();
                this.activity.onBackPressed();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.searchView = layoutInflater.inflate(R.layout.fra_short_vid_search_view, null);
        this.listView = (PullToRefreshListView) this.searchView.findViewById(R.id.local_music_search_list);
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.searchInput = (EditText) this.searchView.findViewById(R.id.local_music_search_view);
        this.searchView.findViewById(R.id.local_music_search_cancel).setOnClickListener(this);
        this.searchInput.addTextChangedListener(new SongSearchTextWatcher(this));
        this.tailorHelper = new BgmPresenter(getActivity(), new MediaEditHelper(getContext()));
        this.musicList = this.tailorHelper.processedItems;
        this.songAdapter = new SongAdapter(this.activity, this.mainHandler, this.tailorHelper, this.tailorCallback, this.musicInfo);
        // startPosition is set to -1 on the musicInfo that was passed to the adapter.
        this.musicInfo.startPosition = -1;
        this.songAdapter.actionListener = this.adapterListener;
        listView.setAdapter(this.songAdapter);
        return this.searchView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            hideKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment takes focus and raises the keyboard, so a hidden search screen
        // stays without one.
        if (isVisible()) {
            EditText editText = this.searchInput;
            editText.setFocusable(true);
            editText.requestFocus();
            showKeyboard();
        }
    }

    public void showKeyboard() {
        // SHOW_FORCED asks for the keyboard even without an explicit user request; failures are
        // swallowed as in hideKeyboard.
        try {
            ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
