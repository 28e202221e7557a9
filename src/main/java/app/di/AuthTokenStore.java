package app.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.snapchat.kit.sdk.core.models.AuthToken;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import java.util.concurrent.TimeUnit;

/**
 * This class is thread-safe.
 *         存储token类
 *
 */
public final class AuthTokenStore {
    /**
     * The preferences used to load and store this AuthTokenStore.
     */
    public final SecureSharedPreferences preferences;
    /**
     * The current {@link AuthToken} held by this AuthTokenStore. May be complete or incomplete, therefore
     * {@link #getValidAccessToken()} should be used to obtain the current access token. Note that tokens
     * stored in AuthTokenStore may be expired.
     */
    public volatile AuthToken token;


    public AuthTokenStore(SecureSharedPreferences preferences) {
        this.preferences = preferences;
        // The token is read once here and is null when nothing is stored under "auth_token".
        token = preferences.get("auth_token", AuthToken.class);
    }

    /**
     * @return true if there is an incomplete AuthToken stored, false otherwise
     */
    public final synchronized boolean hasIncompleteToken() {
        return token != null && !token.isComplete();
    }

    /**
     * @return true if the AuthToken being held is expired or will be expired within five minutes,
     * false otherwise, including when there is no AuthToken.
     */
    public final synchronized boolean isExpiringSoon() {
        if (token == null) {
            return false;
        }

        if (token.isExpired()) {
            return true;
        }

        // The five-minute margin is 300000 ms, so a token with four minutes left already counts as
        // expiring.
        return token.willBeExpiredAfter(TimeUnit.MINUTES.toMillis(5));
    }

    /**
     * @return the current valid access token if one exists, null otherwise.
     * 返回可用的授权码，否则就返回空。
     */
    @Nullable
    public final synchronized String getValidAccessToken() {
        /**令牌不空，不过期，且五分钟内不会过期*/
        if (token == null || token.isExpired() || token.willBeExpiredAfter(TimeUnit.MINUTES.toMillis(5))) {
            // This uses the same five-minute rule as isExpiringSoon, so a token that is nearly
            // expired is withheld even though it still works.
            return null;
        }
        return token.getAccessToken();
    }

    /**
     * @return the current access token, or null if there is no AuthToken
     */
    @Nullable
    public final synchronized String getAccessToken() {
        // Unlike getValidAccessToken, this returns the access token even when it is expired or
        // incomplete.
        return token == null ? null : token.getAccessToken();
    }

    /**
     * @return the current refresh token, or null if there is no AuthToken
     */
    @Nullable
    public final synchronized String getRefreshToken() {
        return token == null ? null : token.getRefreshToken();
    }

    /**
     * Clears the stored AuthToken from the persistent storage and current memory.
     */
    public final synchronized void clear() {
        // Memory is cleared before storage; both happen under the lock, so readers never see only
        // one of them.
        token = null;
        preferences.clearEntry("auth_token");
    }

    /**
     * Persists the given token if it is not older than what is currently stored.
     *
     * @param token to be stored
     */
    public final synchronized void saveToken(@NonNull AuthToken token) {
        // Equal timestamps overwrite. An older token is dropped without notice and is not
        // persisted.
        if (this.token == null || this.token.getLastUpdated() <= token.getLastUpdated() ) {
            this.token = token;
            preferences.put("auth_token", this.token);
        }
    }
}
