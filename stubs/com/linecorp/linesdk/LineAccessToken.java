// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.LineAccessToken.
package com.linecorp.linesdk;

/**
 * An access token issued to the signed-in user.
 */
public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
