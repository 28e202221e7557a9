/*
 * Finish callback that dismisses the dialog held in GuideParams and then clears that reference, so
 * a second onFinish call does nothing.
 */
package app.follow.guide;

public class GuideFinishListener implements FollowOperateVideoDialog.FinishCallback {

    public final GuideParams params;

    public GuideFinishListener(GuideParams params) {
        this.params = params;
    }

    @Override
    public void onFinish() {
        if (params.dialog != null) {
            params.dialog.dismiss();
            params.dialog = null;
        }
    }
}
