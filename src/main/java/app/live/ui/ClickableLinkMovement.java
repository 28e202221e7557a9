/*
 * LinkMovementMethod subclass that adds nothing, so it behaves exactly like its parent.
 */
package app.live.ui;

import android.text.method.LinkMovementMethod;

public class ClickableLinkMovement extends LinkMovementMethod {
}
