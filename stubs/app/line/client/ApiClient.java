// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the API client interface.
package app.line.client;

import app.line.ApiResponse;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;

/**
 * The LINE calls the login makes after the auth screen: the profile and the current token.
 */
public interface ApiClient {
    ApiResponse<LineProfile> getProfile();

    ApiResponse<LineAccessToken> getCurrentAccessToken();
}
