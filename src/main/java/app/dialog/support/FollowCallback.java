/*
 * Outcome of a follow request; each call also passes back the request's notify flag.
 */
package app.dialog.support;

import androidx.annotation.Nullable;

public interface FollowCallback {
    void onFailure(@Nullable Object data, boolean notify);
    void onSuccess(Object data, boolean notify);
}
