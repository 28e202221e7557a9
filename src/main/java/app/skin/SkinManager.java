/*
 * Process-wide singleton that owns the theme cache and the preload name list. It turns a scene's
 * theme plus an image name into a download URL. View helpers call getTheme and getSkinUrl on the
 * instance returned by getInstance.
 */
package app.skin;

import app.log2.CommonStrings;
import app.skin.theme.SkinTheme;

public class SkinManager {
    public volatile static SkinManager instance;

    /**
     * Double-checked locking. The volatile field keeps another thread from seeing a partly built
     * instance.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public SkinCache cache;

    public SkinPreloadList preloadList;

    public SkinManager() {
        cache = new SkinCache();
        preloadList = new SkinPreloadList();
    }

    /**
     * 返回一个缓存的主题
     *
     * @param scene
     * @return
     */
    public SkinTheme getTheme(String scene) {
        return cache.themeCache.get(scene);
    }

    /**
     * imgHost字段和imgName字段 拼接成url地址
     *
     * @param scene
     * @param theme     为空时使用缓存的主题
     * @param imageName
     * @return
     */
    public String getSkinUrl(String scene, SkinTheme theme, String imageName) {
        // An explicit theme wins, otherwise the cached theme for the scene is used. With neither,
        // an empty string is returned, which callers treat as no URL.
        if (theme == null) {
            theme = cache.themeCache.get(scene);
        }

        if (theme == null) {
            return "";
        }

        String imgHost = theme.imgHostName;
        // Ensures a slash between host and name. For example, host "img", name "a.png" and
        // timestamp 7 give "img/a.png?t=7".
        if (!imgHost.endsWith("/")) {
            imgHost = CommonStrings.concatStrings(imgHost, "/");
        }

        return CommonStrings.newBuilderThree(imgHost, imageName, "?t=")
                .append(theme.timestamp)
                .toString();
    }
}
