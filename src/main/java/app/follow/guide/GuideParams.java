/*
 * Holds the context, the guide data and the currently shown dialog, which GuideFinishListener
 * dismisses and then sets to null.
 */
package app.follow.guide;

import android.content.Context;

public class GuideParams {
    public Context context;
    public FollowGuideData data;
    public FollowOperateVideoDialog dialog;

    public GuideParams(Context context, FollowGuideData data) {
        this.context = context;
        this.data = data;
    }
}
