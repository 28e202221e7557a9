// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.auth.internal.LineAuthenticationActivity.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The LINE login screen. There is no LINE app or web login behind this stand-in: the screen
 * finishes at once and reports the login cancelled.
 */
public class LineAuthenticationActivity extends Activity {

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
        setResult(RESULT_CANCELED, new Intent()
                .putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name())
                .putExtra(EXTRA_ERROR, "LINE login is not available"));
        finish();
    }
}
