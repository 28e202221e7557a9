// Stand-in for Snap Kit: com.snapchat.kit.sdk.d, the login kit's client, under the name and with
// the field names its callers use.
package com.snapchat.kit.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.di.AuthTokenStore;
import app.di.TokenCallback;
import app.kit.listener.ListenerRegistry;
import app.kit.metrics.EventSink;
import app.snap.events.metrics.LoginKitEventFactory;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.models.AuthorizationRequest;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import java.util.List;

import dagger.Lazy;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The login client: the app's OAuth settings, the login listeners, the event sinks and the
 * stored token. The app runs the login flow itself through these fields.
 */
public class d implements LoginClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** OAuth client id. */
    public final String a;
    /** Redirect URI the login returns to. */
    public final String b;
    /** Scopes asked for. */
    public final List<String> c_3;
    public final Context d_3;
    /** Login state listeners. */
    public final ListenerRegistry e;
    public final OkHttpClient f;
    public final Gson g;
    /** Analytics events of the login. */
    public final Lazy<EventSink<ServerEvent>> h;
    public final LoginKitEventFactory i;
    /** Operational metrics of the login. */
    public final com.snapchat.kit.sdk.a.a_2 j;
    /** The authorization request in progress, or null. */
    public AuthorizationRequest k;
    /** The stored token. */
    public final AuthTokenStore l;
    /** How many times the Snapchat app was opened for a login. */
    public int n;

    public d(String clientId, String redirectUri, List<String> scopes, Context context,
             SecureSharedPreferences preferences, ListenerRegistry listeners, OkHttpClient httpClient,
             Gson gson, Lazy<EventSink<ServerEvent>> serverEventSink, LoginKitEventFactory loginKitEventFactory,
             Lazy<EventSink<OpMetric>> opMetricSink) {
        this.a = clientId;
        this.b = redirectUri;
        this.c_3 = scopes;
        this.d_3 = context;
        this.e = listeners;
        this.f = httpClient;
        this.g = gson;
        this.h = serverEventSink;
        this.i = loginKitEventFactory;
        this.j = new com.snapchat.kit.sdk.a.a_2(opMetricSink);
        this.l = new AuthTokenStore(preferences);
    }

    /** Runs the task on the main thread. */
    public static void a(Runnable task) {
        MAIN.post(task);
    }

    /** Called when the app sets the login up; the stored token needs nothing more. */
    public void b() {
    }

    /**
     * The redirect the login returns to (SnapKitActivity): for the request in progress (its state),
     * the code is exchanged for the account's token and TokenCallback gets the answer; an error
     * (the user declined) or another state closes the login. No Snapchat server stands behind
     * this: the token endpoint's answer is made here, its access token named after the code.
     */
    public void onRedirect(Uri uri) {
        AuthorizationRequest request = k;
        String code = uri.getQueryParameter("code");
        TokenCallback callback = new TokenCallback(this);
        if (request == null || code == null || !TextUtils.equals(request.getState(), uri.getQueryParameter("state"))) {
            k = null;
            e.notifyClosed();
            return;
        }
        Request tokenRequest = new Request.Builder().url("https://accounts.snapchat.com/accounts/oauth2/token")
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"),
                        "grant_type=authorization_code&code=" + code + "&code_verifier=" + request.getCodeVerifier()))
                .build();
        String token = "{\"access_token\":\"snap-token-" + code + "\",\"refresh_token\":\"snap-refresh-" + code
                + "\",\"token_type\":\"Bearer\",\"scope\":\"" + TextUtils.join(" ", c_3) + "\",\"expires_in\":3600}";
        callback.onResponse(f.newCall(tokenRequest), new Response.Builder().request(tokenRequest).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), token)).build());
    }

    /** Whether a user is logged in, that is whether an access token is stored. */
    public boolean c() {
        return l.getAccessToken() != null;
    }
}
