// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.identity.TwitterLoginButton.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.widget.Button;

/**
 * The kit's sign-in button; the app only locks on its class.
 */
public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context) {
        super(context);
    }
}
