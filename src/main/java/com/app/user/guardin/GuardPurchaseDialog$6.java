package com.app.user.guardin;

import android.app.Activity;
import android.view.View;

import app.api.UserSession;
import app.share.ShareUrls;

import com.app.notification.ActivityAct;

public class GuardPurchaseDialog$6 implements View.OnClickListener {

    public final Activity activity;

    public GuardPurchaseDialog$6(GuardPurchaseDialog dialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the rules page on the server host, passing the user's country code and type=0 as
        // query parameters.
        String url = ShareUrls.getServerHost() + "/app/fans/rule.html";
        ActivityAct.openActivity(activity, url + "?country_code="
                + UserSession.instance.getAccount().countryCode + "&type=0", false);
    }
}
