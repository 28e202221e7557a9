/*
 * Passes the result of an apply-or-cancel seat request to the control's main-looper handler as an
 * ApplyResultRunnable, along with whether an apply was sent; the result code is dropped.
 */
package app.live.vcall.audience;

import app.net.callback.ResultCallback;

public class ApplyRequestCallback implements ResultCallback {
    public final SevenVcallAudienceControl control;
    public final boolean applying;

    public ApplyRequestCallback(SevenVcallAudienceControl control, boolean applying) {
        this.control = control;
        this.applying = applying;
    }

    @Override
    public void onResult(final int resultCode, final Object object) {
        control.handler.post(new ApplyResultRunnable(this, object));
    }


}
