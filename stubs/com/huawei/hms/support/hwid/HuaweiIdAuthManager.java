// Stand-in for Huawei Account Kit (HMS Core, not served by Maven Central): com.huawei.hms.support.hwid.HuaweiIdAuthManager.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Signs a user in with a HUAWEI ID. There is no HMS Core or Huawei page behind this stand-in: the
 * account the user signs in with there is given beforehand (signInAs, as the user would on
 * Huawei's page); the sign-in screen's result carries it, and without one the user cancels.
 */
public final class HuaweiIdAuthManager {

    /** The extras of the sign-in screen's result: the account's id token, display name and union id. */
    private static final String EXTRA_ID_TOKEN = "hwid_id_token";
    private static final String EXTRA_DISPLAY_NAME = "hwid_display_name";
    private static final String EXTRA_UNION_ID = "hwid_union_id";

    /** The account the next sign-in hands back, or null when the user cancels it. */
    private static AuthHuaweiId nextAccount;

    private HuaweiIdAuthManager() {
    }

    /** The user signs in on Huawei's page with this account (union id and display name) next. */
    public static synchronized void signInAs(String unionId, String displayName) {
        nextAccount = new AuthHuaweiId("hwid-token-" + unionId, displayName, unionId);
    }

    /** The sign-in intent an activity starts for its result. */
    public static Intent getSignInIntent(Activity activity) {
        return new Intent(activity, SignInHubActivity.class);
    }

    /** Reads the account from the sign-in screen's result; a cancelled sign-in fails. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            return Task.forException(new Exception("sign in cancelled"));
        }
        return Task.forResult(new AuthHuaweiId(data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_UNION_ID)));
    }

    /** The Huawei sign-in screen: finishes at once with the account the user signs in with, or cancelled. */
    public static class SignInHubActivity extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AuthHuaweiId account;
            synchronized (HuaweiIdAuthManager.class) {
                account = nextAccount;
                nextAccount = null;
            }
            if (account == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, account.getIdToken())
                        .putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName()).putExtra(EXTRA_UNION_ID, account.getUnionId()));
            }
            finish();
        }
    }
}
