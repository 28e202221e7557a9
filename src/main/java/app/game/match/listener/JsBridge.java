/*
 * Holds the callback that GamePlayWebClient invokes for each jsbridge command. It also holds the
 * match info, which that client refreshes before each dispatch.
 */
package app.game.match.listener;

import android.webkit.WebView;

import com.app.game.match.message.GameMatchConstants.MatchSuccessBean;

public class JsBridge {
    public MatchSuccessBean matchInfo;
    public final JsBridgeCallback callback;

    public interface JsBridgeCallback {
        void onExitCallbackRegistered(boolean z);

        void onGameInfoRequested();

        /**
         * GamePlayWebClient passes the negated local result first and the reason code second.
         */
        void onGameResult(int i, int i2);

        void onMicToggled(boolean z);

        void onUserInfoRequested(String str);
    }

    // The web view is not kept; only the callback is stored
    public JsBridge(WebView webView, JsBridgeCallback callback2) {
        this.callback = callback2;
    }
}
