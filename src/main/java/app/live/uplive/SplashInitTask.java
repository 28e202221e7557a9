/*
 * Runs splash-screen startup work in a fixed order: login status fetch, CMS pull, risk control
 * init, host check, deep-link check, then open-day and launch reporting. It then marks the home
 * page data as not loaded and reads the cached first HOME_PAGE list. For a logged-in user with no
 * cached items, it asks the activity to load the home page.
 */
package app.live.uplive;

import app.api.UserSession;
import app.pelreto.manager.CmsPullManager;
import app.config.EventTracker;
import app.homepage.data.HomeDataItem;
import app.riskcontrol.RiskControlManager;
import app.user.checklogin.LoginStatusFetcher;

import com.app.BloodEyeApplication;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.http.check.HostCheckManager;
import com.app.live.activity.SplashActivity;

import java.util.ArrayList;

public class SplashInitTask implements Runnable {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginStatusFetcher.getInstance().fetchLoginStatus();
        CmsPullManager.getInstance().loadDataFromNet();
        RiskControlManager.initManager();
        HostCheckManager.INSTANCE.startCheck();
        DeepLinkChecker.getInstance().checkFromDeepLink(activity);
        EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).reportOpenDay2();
        SplashActivity.reportLaunch(activity);
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        mgr.isLoaded = false;
        ArrayList<HomeDataItem> items = mgr.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "1");
        // A null or empty list counts as missing; a logged-out user never triggers loadHomePage
        // here.
        if (UserSession.instance.isLogin() && (items == null || items.isEmpty())) {
            activity.loadHomePage();
        }
    }
}
