/*
 * Runs a local music search from the search box text. Blank input clears the list and resets the
 * adapter. Other input is split into space-separated words and built into a filter limited to .mp3
 * files, which is then loaded.
 */
package app.live.fragment.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.live.activity.fragment.SongSearchFra;

/**
 * 本地音乐搜索框输入监听：
 *   - 空串：清空 musicList + 重置 adapter
 *   - 非空：拼筛选 where 字串 + 触发 loadLocalMusic(true, whereFilters)
 */
public class SongSearchTextWatcher implements TextWatcher {

    public final SongSearchFra fragment;

    public SongSearchTextWatcher(SongSearchFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = String.valueOf(s);
        // Runs of spaces split words, so "a  b" gives two words. Input made only of spaces gives
        // an empty array and takes the clearing branch.
        String[] searchStrList = str.split(" +");
        if (TextUtils.isEmpty(s) || searchStrList.length == 0) {
            fragment.musicList.clear();
            // The list is emptied and the adapter notified before reset, so the view shows no
            // results.
            fragment.songAdapter.notifyDataSetChanged();
            fragment.songAdapter.reset();
            return;
        }
        // The words' condition comes from SongSearchFra.buildQueryFor and is ANDed with the .mp3
        // path match.
        fragment.searchText = "(_data like'%.mp3') and (" + SongSearchFra.buildQueryFor(fragment, searchStrList) + ")";
        if (!TextUtils.isEmpty(fragment.searchText)) {
            fragment.songAdapter.reset();
            fragment.loadLocalMusic(true, fragment.searchText);
        }
    }
}
