// Stand-in for Snap Kit: com.snapchat.kit.sdk.SnapKitActivity, the screen the login's redirect URL opens.
package com.snapchat.kit.sdk;

import android.app.Activity;
import android.os.Bundle;

import app.recharge2.ParamEncoder;

/**
 * Receives the redirect of Snapchat's sign-in (the manifest's redirect URL) and hands it to the
 * login client, then closes.
 */
public class SnapKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getData() != null) {
            ((d) ParamEncoder.getLoginClient(this)).onRedirect(getIntent().getData());
        }
        finish();
    }
}
