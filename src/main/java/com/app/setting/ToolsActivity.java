/*
 * Settings tools screen with three tappable rows: back, network check and clear cache. onCreate
 * binds the views and registers the activity as their click listener, and onClick dispatches by
 * comparing the clicked view against those fields. Network check opens HostCheckActivity. Clear
 * cache shows a loading message and clears the download paths and web cache at once. It then hands
 * a list of cache directory paths to a ForEachRunnable on the IO handler thread, with a
 * ClearDataCallback built from this activity. Page and button clicks are reported to
 * NotiShowConfig with numeric codes.
 */
package com.app.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.download.DownloadUtil;
import app.context.AppState;
import app.util.ThreadHandlers;
import app.webview.WebCacheClearTask;
import app.config.CacheCleaner;
import app.config.ForEachRunnable;
import app.setting.callback.ClearDataCallback;

import com.app.http.check.HostCheckActivity;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class ToolsActivity extends BaseActivity implements View.OnClickListener {

    public View backButton;
    public TextView titleView;
    public View clearCacheView;
    public View networkCheckView;

    /**
     * Returns the given activity's main-thread handler, so code outside the class can post back to
     * this screen.
     */
    public static Handler getHandler(ToolsActivity activity) {
        return activity.getMainHandler();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ToolsActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in onCreate, so clicks only
        // dispatch correctly after onCreate has run.
        if(view == networkCheckView) {
            startActivity(new Intent(this, HostCheckActivity.class));
            NotiShowConfig.reportFeedbackButton(18);
        } else if(clearCacheView == view) {
            // The loading message is shown before any work starts, and the callback holds this
            // activity so the result can reach the screen.
            showLoadingMessage();
            CacheCleaner cleaner = new CacheCleaner();
            ClearDataCallback callback = new ClearDataCallback(this);
            String internalEyeShot = cleaner.filesDir + "/eye_shot_cache";
            String externalEyeShot = cleaner.externalFilesDir + "/eye_shot_cache";
            // The list ends with 12 entries: eye_shot_cache, media-cache, video_tmp and Music
            // under both internal and external dirs, plus DownloadUtil's Music and shareDownload
            // subdirs with the flag false and true. For example, a filesDir of "/data/x/files"
            // gives "/data/x/files/eye_shot_cache".
            ArrayList<String> paths = new ArrayList<>();
            paths.add(externalEyeShot);
            paths.add(internalEyeShot);
            String internalMediaCache = cleaner.cacheDir + "/media-cache";
            paths.add(cleaner.externalCacheDir + "/media-cache");
            paths.add(internalMediaCache);
            String internalVideoTmp = cleaner.filesDir + "/video_tmp";
            paths.add(cleaner.externalFilesDir + "/video_tmp");
            paths.add(internalVideoTmp);
            String internalMusic = cleaner.filesDir + "/Music";
            String externalMusic = cleaner.externalFilesDir + "/Music";
            paths.add(internalMusic);
            paths.add(externalMusic);
            String musicDownload = DownloadUtil.getInstance().getSubDir("Music", false);
            String musicDownloadExternal = DownloadUtil.getInstance().getSubDir("Music", true);
            paths.add(musicDownload);
            paths.add(musicDownloadExternal);
            String shareDownload = DownloadUtil.getInstance().getSubDir("shareDownload", false);
            String shareDownloadExternal = DownloadUtil.getInstance().getSubDir("shareDownload", true);
            paths.add(shareDownload);
            paths.add(shareDownloadExternal);
            // These two clears run synchronously on the click thread, before the file deletion is
            // posted.
            DownloadUtil.getInstance().clearLocalPaths();
            new WebCacheClearTask().run();
            if (paths.size() != 0) {
                // Deletion runs on the IO handler thread, so the UI thread does not block on file
                // I/O. Completion reaches the activity through the callback.
                ThreadHandlers.getIoHandler().post(new ForEachRunnable(cleaner, paths, callback));
            }
            NotiShowConfig.reportFeedbackButton(8);
        } else if(view == backButton) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves only the layout to draw the screen.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_tools);

        backButton = findViewById(R.id.img_left);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.basic_tools);

        clearCacheView = findViewById(R.id.layout_clear_cache);
        clearCacheView.setOnClickListener(this);

        networkCheckView = findViewById(R.id.layout_network_check);
        networkCheckView.setOnClickListener(this);
        // Page code 3 is reported once per creation, including re-creation after rotation.
        NotiShowConfig.reportFeedbackPage(3);
    }

}
