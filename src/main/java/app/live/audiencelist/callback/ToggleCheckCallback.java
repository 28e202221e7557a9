/*
 * Applies the result of a super-invite setting request. On result type 1, it stores the requested
 * checked state in the fragment's superInviteOn and saves it through ConfigManager. It then swaps
 * the button image between check_on and check_off and passes the new state to the head-icon
 * callback held by the fragment's AudienceDrawerCallback listener. Any other type changes nothing.
 */
package app.live.audiencelist.callback;

import app.net.callback.ResultCallback;
import b.a.a.config.ConfigManager;
import app.task.BackgroundExecutor;

import com.app.livesdk.R;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;

public class ToggleCheckCallback implements ResultCallback {
    public final LiveWrapDrawerAudienceListFra fra;
    public final boolean checked;

    public ToggleCheckCallback(LiveWrapDrawerAudienceListFra audienceListFra, boolean checked) {
        this.fra = audienceListFra;
        this.checked = checked;
    }

    @Override
    public void onResult(final int type, Object data) {
        // All of the work, including the button image change, runs inside a Runnable handed to
        // BackgroundExecutor.post rather than directly in onResult.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    fra.superInviteOn = checked;
                    ConfigManager.getInstance().setOpenSuperInvite(fra.superInviteOn);

                    fra.superInviteButton.setImageResource(!fra.superInviteOn ? R.drawable.check_off : R.drawable.check_on);

                    LiveWrapDrawerAudienceListFra.AudienceListListener listener = fra.listener;
                    if (listener != null) {
                        HeadIconAdapter.HeadIconCallback iconCallback = ((AudienceDrawerCallback)listener).listener;
                        if (iconCallback != null) {
                            iconCallback.setInviteEnabled(fra.superInviteOn);
                        }
                    }
                }
            }
        });
    }
}
