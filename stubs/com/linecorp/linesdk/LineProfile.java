// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.LineProfile.
package com.linecorp.linesdk;

/**
 * The signed-in user's id and display name.
 */
public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
