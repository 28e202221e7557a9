/*
 * Loads the cached banner, feature-tag and video JSON from files into the given BannerManager when
 * run. Each file is read only if it exists. The feature-tag and video files are also skipped when
 * their text is empty.
 */
package app.task.banner;

import android.text.TextUtils;

import app.image.AppUtils;

import com.torrovex.tasksystem.banner.BannerData;

public class BannerFetcher implements Runnable {
    public final BannerManager manager;

    public BannerFetcher(BannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (AppUtils.isExistingFile(this.manager.getBannerPath())) {
            // The banner file's text is handed to BannerData.parse as is, and whatever it returns
            // replaces bannerData, including null.
            BannerData parse = BannerData.parse(AppUtils.readFileToString(this.manager.getBannerPath()));
            this.manager.bannerData = parse;
        }
        if (AppUtils.isExistingFile(this.manager.getFeatureTagPath())) {
            String readFileToString = AppUtils.readFileToString(this.manager.getFeatureTagPath());
            if (!TextUtils.isEmpty(readFileToString)) {
                // parseFeatureTags returns null on a non-200 status or bad JSON, and that null
                // overwrites any featureTags value already held.
                this.manager.featureTags = this.manager.parseFeatureTags(readFileToString);
            }
        }
        if (AppUtils.isExistingFile(this.manager.getVideoDataPath())) {
            String readFileToString2 = AppUtils.readFileToString(this.manager.getVideoDataPath());
            if (!TextUtils.isEmpty(readFileToString2)) {
                this.manager.parseVideos(readFileToString2);
            }
        }
    }
}
