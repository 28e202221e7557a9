/*
 * Manages a full-screen loading overlay added on top of an activity's content. The constructor
 * inflates the layout, hides it, attaches it with addContentView and installs
 * LoadingTouchListener. setState then chooses which icon and progress bar show for states 1 to 4,
 * sets the title and brings the overlay to the front. hide makes it invisible again and stops the
 * rotation, and shown and state record the last call.
 */
package app.login.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livecommon.R;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.user.login.view.ui.LoginProgressBar;

public class LoadingView {
    public Activity activity = null;
    public View rootView = null;
    public FrameRotateAnimationView iconRotate = null;
    public ImageView iconImage = null;
    public LoginProgressBar progressBar = null;
    public TextView titleText = null;

    public boolean shown = false;
    public Context context;
    public boolean touchable;    //是否可以触摸
    /**
     * state starts at 1, but the overlay stays hidden until setState is called.
     */
    public int state = 1;


    /**
     * 创建加载视图
     * 注意：必须在 UI 线程调用
     *
     * @param activity 当前 Activity
     */
    public LoadingView(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.touchable = true;

        RelativeLayout.LayoutParams params;
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.photostrim_tag_activity_phototrim_loading, null);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;

        iconRotate = (FrameRotateAnimationView) rootView.findViewById(R.id.img_icon1);
        iconImage = (ImageView) rootView.findViewById(R.id.img_icon2);
        titleText = (TextView) rootView.findViewById(R.id.tv_under_title);
        progressBar = (LoginProgressBar) rootView.findViewById(R.id.Loading_progress_bar);
        progressBar.setProgressLayoutBg(R.drawable.photostrim_tag_loading_progress_bg);
        progressBar.setSecondaryProgressBg(R.drawable.photostrim_tag_loading_progress_fg);

        // hide runs before addContentView, so the overlay is attached invisible with no rotation
        // running. touchable starts true, so by default LoadingTouchListener consumes every touch
        // the overlay receives.
        hide();

        this.activity.addContentView(rootView, params);
        // 设置加载视图的点击行为
        rootView.setOnTouchListener(new LoadingTouchListener(this));
    }

    public void setState(int state, String title) {
        this.state = state;
        // State 1 shows the spinning icon only, 2 adds the progress bar reset to 0, 3 shows the ok
        // image and 4 the error image. Any other value matches no case, so the icons keep their
        // previous visibility, but the title is still set and the overlay is still shown.
        switch (state) {
            case 1:
                iconRotate.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case 2:
                iconRotate.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.GONE);
                progressBar.setProgress(0.0F);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                iconRotate.setVisibility(View.GONE);
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(R.drawable.photostrim_tag_loading_icon_ok);
                progressBar.setVisibility(View.GONE);
                break;
            case 4:
                iconRotate.setVisibility(View.GONE);
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(R.drawable.photostrim_tag_loading_icon_error);
                progressBar.setVisibility(View.GONE);
                break;
        }
        titleText.setText(title);
        shown = true;
        rootView.bringToFront();
        rootView.setVisibility(View.VISIBLE);
        // Rotation starts only in states 1 and 2, and in this class only hide stops it.
        if (1 == state || 2 == state)
            iconRotate.startRotation();
    }

    public void setState(int state, int resId) {
        // Resolves the string resource through the activity context, then behaves like the String
        // overload.
        setState(state, context.getString(resId));
    }

    /**
     * 隐藏加载视图
     * 注意：必须在 UI 线程调用
     */
    public void hide() {
        shown = false;
        rootView.setVisibility(View.INVISIBLE);
        iconRotate.stopRotation();
    }


}
