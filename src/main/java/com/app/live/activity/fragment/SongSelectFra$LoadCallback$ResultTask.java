package com.app.live.activity.fragment;

import android.text.TextUtils;

import app.stream.model.MediaEntry;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

public class SongSelectFra$LoadCallback$ResultTask implements Runnable {
    public final SongSelectFra$LoadCallback loadCallback;
    public final int status;

    public SongSelectFra$LoadCallback$ResultTask(SongSelectFra$LoadCallback callback, int code) {
        loadCallback = callback;
        status = code;
    }

    @Override
    public void run() {

        // Views are touched only while the host activity is alive. bLoading is still cleared below
        // either way.
        if (loadCallback.songFragment.isActivityAlive()) {
            loadCallback.songFragment.cancelLoading();
            loadCallback.songFragment.bgmListView.j();
            // On a reload in mode 1, a blank MediaEntry goes on top of the list. This is skipped
            // when the first entry's extra is empty, so repeated reloads do not stack blanks.
            if (loadCallback.reload && loadCallback.songFragment.mEditMode == 1) {
                if (loadCallback.songFragment.songAdapter.songs.isEmpty()) {
                    loadCallback.songFragment.songAdapter.songs.add(0, new MediaEntry());
                } else if (!TextUtils.isEmpty(loadCallback.songFragment.songAdapter.songs.get(0).extra)) {
                    loadCallback.songFragment.songAdapter.songs.add(0, new MediaEntry());
                }
            }
            loadCallback.songFragment.songAdapter.notifyDataSetChanged();
            // A status-1 result that leaves a single row, such as just the blank entry, shows the
            // load error. Status 2 always shows it.
            if (status == 1) {
                loadCallback.songFragment.songAdapter.updateSelectedId();
                if (loadCallback.songFragment.songAdapter.getCount() == 1) {
                    ToastUtils.showToast(loadCallback.songFragment.activity, loadCallback.songFragment.getString(R.string.data_load_error), 0);
                }
            } else if (status == 2) {
                ToastUtils.showToast(loadCallback.songFragment.activity, loadCallback.songFragment.getString(R.string.data_load_error), 0);
            }
        }

        // Cleared even when the activity is gone, so a later load is not left blocked.
        loadCallback.songFragment.bLoading = false;
    }
}
