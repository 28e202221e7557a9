package app.share;

import androidx.fragment.app.Fragment;

public interface ShareProvider {

    /** Outcome of a share handed to another app. */
    public interface ShareProviderCallback {
        void onSuccess();

        void onCancel();

        void onError();

        /** reason: 1 the app is missing, 2 the app is missing for a remote photo, 3 a video share failed. */
        void onShareFailed(Fragment fragment, int reason);
    }

    public interface ShareProviderOptions {
    }
}
