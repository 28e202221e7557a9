package app.game.match.listener;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.webview.WebViewListenerAdapter;
import app.log2.CommonStrings;

import com.app.game.match.GamePlayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;

public class GamePlayWebClient extends WebViewListenerAdapter {
    public final GamePlayActivity activity;

    public GamePlayWebClient(GamePlayActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Only progress 100 triggers the swap; intermediate progress leaves the loading view up.
        if (progress == 100) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Calls from the game page arrive as jsbridge:// URLs
        if (!url.startsWith("jsbridge://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        CommonStrings.concat("override url loading ", url);
        // This is refreshed on every bridge call, so reportData below reads the game id of the
        // current match.
        this.activity.gameBridge.matchInfo = this.activity.matchResult;
        // Stripping the scheme leaves a string such as "toggleMic?channel_status=1". Uri.parse
        // treats it as a path with a query, which lets getQueryParameter read the values.
        String content = url.replaceFirst("jsbridge://", "");
        Uri uri = Uri.parse(content);
        // Commands are matched by prefix, in this order. A command that matches nothing is still
        // consumed, with no action taken.
        if (content.startsWith("getGameInfo")) {
            this.activity.gameBridge.callback.onGameInfoRequested();
        } else if (content.startsWith("getUserInfo")) {
            this.activity.gameBridge.callback.onUserInfoRequested(uri.getQueryParameter("openid"));
        } else if (content.startsWith("toggleMic")) {
            try {
                // A status of 1 passes false, and any other number passes true. A missing or
                // non-numeric value throws NumberFormatException, and no callback fires.
                this.activity.gameBridge.callback.onMicToggled(Integer.valueOf(uri.getQueryParameter("channel_status")).intValue() != 1);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else if (content.startsWith("gameResult")) {
            try {
                String content2 = uri.getQueryParameter("results");
                // No results at all, or the literal text "null", is reported as status 1 with
                // reason 0.
                if (TextUtils.isEmpty(content2) || content2.equals("null")) {
                    this.activity.gameBridge.callback.onGameResult(1, 0);
                    String message = "game over: " + content2;
                } else {
                    String content3 = URLDecoder.decode(content2, "UTF-8");
                    JSONArray jsonArray = new JSONArray(content3);
                    String myOpenId = this.activity.matchResult.playerA.uid;
                    // Both values stay 0 if the array is empty.
                    int status = 0;
                    int reason = 0;
                    // Take the local player's result; "why" is read from the entries before it
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Worked case: with entries [{openid:B, why:5}, {openid:A, result:1}] and
                        // A as the local uid, reason becomes 5 and status becomes 1, so
                        // onGameResult(-1, 5) is called. If A is first, reason stays 0. If A is
                        // absent, status stays 0 and reason comes from the last entry.
                        if (jsonArray.getJSONObject(i).getString("openid").equals(myOpenId)) {
                            status = Integer.valueOf(jsonArray.getJSONObject(i).getString("result")).intValue();
                            break;
                        } else {
                            reason = Integer.valueOf(jsonArray.getJSONObject(i).getString("why")).intValue();
                        }
                    }
                    // The status is negated before it is passed, so a result of 2 arrives as -2.
                    this.activity.gameBridge.callback.onGameResult(status * -1, reason);
                }
            } catch (JSONException | NumberFormatException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex2) {
                ex2.printStackTrace();
            }
        } else if (content.startsWith("registerExitCallback")) {
            // Always passes true; the URL's query is not read.
            this.activity.gameBridge.callback.onExitCallbackRegistered(true);
        } else if (content.startsWith("gamelog")) {
            CommonStrings.newBuilder("game message: ").append(uri.toString()).toString();
        } else if (content.startsWith("reportData")) {
            CommonStrings.newBuilder("game report: ").append(uri.toString()).toString();
            String action = uri.getQueryParameter("action");
            // Actions 1 to 4 are each reported as page 3 with the same act number, and other
            // numbers are ignored. Non-numeric text is caught below.
            if (!TextUtils.isEmpty(action) && !action.equals("null")) {
                try {
                    if (Integer.valueOf(action).intValue() == 1) {
                        GameEventReporter.reportGameEvent((byte) 3, 1, this.activity.gameBridge.matchInfo.game.gameId);
                    } else if (Integer.valueOf(action).intValue() == 2) {
                        GameEventReporter.reportGameEvent((byte) 3, 2, this.activity.gameBridge.matchInfo.game.gameId);
                    } else if (Integer.valueOf(action).intValue() == 3) {
                        GameEventReporter.reportGameEvent((byte) 3, 3, this.activity.gameBridge.matchInfo.game.gameId);
                    } else if (Integer.valueOf(action).intValue() == 4) {
                        GameEventReporter.reportGameEvent((byte) 3, 4, this.activity.gameBridge.matchInfo.game.gameId);
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Every jsbridge URL is consumed, so the web view never navigates to it.
        return true;
    }
}
