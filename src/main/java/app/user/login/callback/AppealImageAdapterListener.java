/*
 * Holds the appeal fragment for the image upload adapter, and the appeal callbacks reach the
 * fragment's listener and flags through its fragment field.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.UserAppealFragment;
import com.app.user.login.view.adapter.AppealUploadImageAdapter;

public class AppealImageAdapterListener implements AppealUploadImageAdapter.ImageActionListener {
    public final UserAppealFragment fragment;

    public AppealImageAdapterListener(UserAppealFragment fragment) {
        this.fragment = fragment;
    }
}
