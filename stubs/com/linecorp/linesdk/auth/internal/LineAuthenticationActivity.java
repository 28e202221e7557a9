// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.auth.internal.LineAuthenticationActivity.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.line.auth.TokenCache;
import app.line.auth.api.ProfileApiClient;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The LINE login screen. There is no LINE app or web login behind this stand-in: the account the
 * user signs in with there is given beforehand (signInAs, as the user would on LINE's page); the
 * screen then keeps its access token for the channel and its profile for LINE's profile API, and
 * finishes with SUCCESS. Without one the user cancels.
 */
public class LineAuthenticationActivity extends Activity {

    /** The profile of the account the next login hands back, or null when the user cancels it. */
    private static LineProfile nextProfile;

    /** The user signs in on LINE's page with this account (user id and display name) next. */
    public static synchronized void signInAs(String userId, String displayName) {
        nextProfile = new LineProfile(userId, displayName);
    }

    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_SCOPES = "scopes";
    private static final String EXTRA_RESPONSE_CODE = "response_code";
    private static final String EXTRA_ERROR = "error_message";

    /** The intent that opens this screen for the given settings. */
    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, List<String> scopes) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, config.getChannelId())
                .putStringArrayListExtra(EXTRA_SCOPES, new ArrayList<>(scopes));
    }

    /** Reads the outcome this screen returned; an intent without one is INTERNAL_ERROR. */
    public static LineLoginResult getResultFromIntent(Intent data) {
        String code = data.getStringExtra(EXTRA_RESPONSE_CODE);
        if (code == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError(-1, "Authentication result is not found"));
        }
        return new LineLoginResult(LineApiResponseCode.valueOf(code), null, null,
                new LineApiError(-1, data.getStringExtra(EXTRA_ERROR)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LineProfile profile;
        synchronized (LineAuthenticationActivity.class) {
            profile = nextProfile;
            nextProfile = null;
        }
        if (profile == null) {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name())
                    .putExtra(EXTRA_ERROR, "LINE login was cancelled"));
        } else {
            LineAccessToken token = new LineAccessToken("line-token-" + profile.getUserId());
            new TokenCache(this, getIntent().getStringExtra(EXTRA_CHANNEL_ID)).saveAccessToken(token);
            ProfileApiClient.profiles.put(token.getTokenString(), profile);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name()));
        }
        finish();
    }
}
