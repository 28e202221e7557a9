/*
 * Builds a sticker cell in code as a ViewGroup stacking five children: a selected background, a
 * normal background, the icon, a download progress bar and a corner badge. onMeasure sizes each
 * child from fixed dimension resources. onLayout centres the backgrounds, icon and bar in the
 * selected background's box and pins the badge to the bottom-right corner. setStatus picks which
 * children show for states 1 to 5. setupView binds a StickersItem and loads its icon, and
 * setDownloadProgress forwards a fraction to the bar.
 */
package com.app.sticker.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

/**
 * 贴纸具体项
 */
public class StickersItemView extends ViewGroup {
    /**
     * Children are created only when this is non-null; otherwise every child field stays null.
     */
    public Context           context     = null;

    // 点中时显示的底图
    public View              selectedView = null;

    // 未点中时显示的底图
    public View              normalView= null;

    // 贴纸的图标
    public LowMemImageView    imageView  = null;

    // 贴纸角标
    public ImageView badgeView    = null;

    // 下载进度
    public StickersDownloadProgressBar progressBar = null;

    public StickersItem data        = null;

    // 各组件尺寸
    public float iconSize;
    public float normalSize;
    public float badgeSize;
    public float progressWidth;
    public float progressHeight;

    /**
     * Holds the last value passed to setStatus; the constructor sets it to 1.
     */
    public byte status         = 1;

    public StickersItem getData() {
        return data;
    }

    public byte getStatus() {
        return status;
    }

    public StickersItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        if (this.context != null) {
            // 初始化尺寸
            Resources res = getResources();
            this.iconSize = res.getDimension(R.dimen.size_60);
            res.getDimension(R.dimen.size_56);
            this.normalSize = res.getDimension(R.dimen.size_50);
            this.badgeSize = res.getDimension(R.dimen.size_15);
            this.progressWidth = res.getDimension(R.dimen.size_40);
            this.progressHeight = res.getDimension(R.dimen.size_3);

            // 点击时显示的背景
            selectedView = new View(this.context);
            selectedView.setBackgroundResource(R.drawable.bg_sticker_item_selected);
            selectedView.setVisibility(View.INVISIBLE);
            // addView order fixes the drawing order. The badge draws over the progress bar, which
            // draws over the icon and then the two backgrounds.
            this.addView(selectedView);

            // 未点击时显示的背景
            normalView = new View(this.context);
            normalView.setBackgroundResource(R.drawable.bg_sticker_item_normal);
            this.addView(normalView);

            // 贴纸
            imageView = new LowMemImageView(context);
            this.addView(imageView);

            // 进度条
            progressBar = new StickersDownloadProgressBar(context);
            this.addView(progressBar, new ViewGroup.LayoutParams(
                    (int) getResources().getDimension(R.dimen.size_40),
                    (int) getResources().getDimension(R.dimen.size_3)));

            // 角标
            badgeView = new ImageView(context);
            this.addView(badgeView);

            // State 1 hides the badge, progress bar and selected background, leaving the normal
            // background and icon at full opacity.
            this.setStatus((byte) 1);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout uses measured sizes rather than the l, t, r, b bounds; the badge is placed
        // against the container's measured corner.
        final int containerWidth = this.getMeasuredWidth();
        final int containerHeight = this.getMeasuredHeight();

        // selected
        final int selectedWidth = this.selectedView.getMeasuredWidth();
        final int selectedHeight = this.selectedView.getMeasuredHeight();
        this.selectedView.layout(0, 0, selectedWidth, selectedHeight);

        // normal
        final int normalWidth = this.normalView.getMeasuredWidth();
        final int normalHeight = this.normalView.getMeasuredHeight();
        // Centres on the selected background's box. For example, selected 60 and normal 50 give an
        // offset of (60 - 50) / 2 = 5 on each axis.
        int startX = (selectedWidth - normalWidth) / 2;
        int startY = (selectedHeight - normalHeight) / 2;
        this.normalView.layout(startX, startY, startX + normalWidth, startY + normalHeight);

        // image
        final int imageWidth = this.imageView.getMeasuredWidth();
        final int imageHeight = this.imageView.getMeasuredHeight();
        startX = (selectedWidth - imageWidth) / 2;
        startY = (selectedHeight - imageHeight) / 2;
        imageView.layout(startX, startY, startX + imageWidth, startY + imageHeight);

        // progress
        if (this.progressBar.getVisibility()!=View.GONE) {
            final int progressWidth = this.progressBar.getMeasuredWidth();
            final int progressHeight = this.progressBar.getMeasuredHeight();
            startX = (selectedWidth - progressWidth) / 2;
            startY = (selectedHeight - progressHeight) / 2;
            this.progressBar.layout(startX, startY, startX + progressWidth, startY + progressHeight);
        }

        // badge
        if (this.badgeView.getVisibility() != View.GONE) {
            final int badgeWidth = this.badgeView.getMeasuredWidth();
            final int badgeHeight = this.badgeView.getMeasuredHeight();
            this.badgeView.layout(containerWidth - badgeWidth, containerHeight - badgeHeight,
                            containerWidth, containerHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = ViewGroup.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = ViewGroup.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = ViewGroup.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = ViewGroup.MeasureSpec.getSize(heightMeasureSpec);

        // Used for any dimension not measured EXACTLY, so the cell can become square from the
        // height. For example, width UNSPECIFIED and height EXACTLY 200 give 200 by 200.
        int maxSize = Math.max(this.getSuggestedMinimumHeight(), heightSize);

        int width = widthSize;
        int height = heightSize;

        // selected
        measureChild(selectedView, MeasureSpec.makeMeasureSpec((int) this.iconSize,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.iconSize, heightMode));

        measureChild(normalView, MeasureSpec.makeMeasureSpec((int) this.normalSize,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.normalSize, heightMode));

        measureChild(imageView, MeasureSpec.makeMeasureSpec((int) this.normalSize,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.normalSize, heightMode));

        measureChild(progressBar, MeasureSpec.makeMeasureSpec((int) this.progressWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.progressHeight,
                MeasureSpec.EXACTLY));

        measureChild(badgeView, MeasureSpec.makeMeasureSpec((int) this.badgeSize,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) this.badgeSize, heightMode));

        if (ViewGroup.MeasureSpec.EXACTLY != widthMode) {
            width = maxSize;
        }

        if (ViewGroup.MeasureSpec.EXACTLY != heightMode) {
            height = maxSize;
        }

        this.setMeasuredDimension(width, height);
    }

    /**
     * The bar is only visible in status 4, so progress set in other states shows up only after
     * switching to 4.
     */
    public void setDownloadProgress(float progress) {
        this.progressBar.setProgress(progress);
    }

    public void setStatus(byte status) {
        this.status = status;
        // State 1 is plain. States 2 and 3 show the download or download-failed badge. State 4
        // shows the bar and dims both background and icon to 40%. State 5 shows the selected
        // background. Any other value is stored but changes no child.
        switch (this.status) {
            // 表示显示
            case 1:
                badgeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                selectedView.setVisibility(View.INVISIBLE);
                normalView.setAlpha(1.0f);
                imageView.setAlpha(1.0f);
                break;
            // 表示未下载
            case 2:
                badgeView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                selectedView.setVisibility(View.INVISIBLE);
                badgeView.setImageResource(R.mipmap.ic_sticker_download);
                normalView.setAlpha(1.0f);
                imageView.setAlpha(1.0f);
                break;
            // 表示下载失败
            case 3:
                badgeView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                selectedView.setVisibility(View.INVISIBLE);
                badgeView.setImageResource(R.mipmap.ic_sticker_download_failed);
                normalView.setAlpha(1.0f);
                imageView.setAlpha(1.0f);
                break;
            // 表示正在下载
            case 4:
                badgeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                selectedView.setVisibility(View.INVISIBLE);
                normalView.setAlpha(0.4f);
                imageView.setAlpha(0.4f);
                break;
            // 表示下载成功
            case 5:
                badgeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                selectedView.setVisibility(View.VISIBLE);
                normalView.setAlpha(1.0f);
                imageView.setAlpha(1.0f);
                break;
            default:
                break;
        }
    }


    public void setupView(final StickersItem data) {
        if(data == null) {
            return;
        }
        // The bound item is what getData returns.
        this.data = data;
        
        // id为0，表示图标就是一个关闭
        if(StickersItem.ID_CLOSE_ICON.equals(data.id)) {
            imageView.setResource(R.mipmap.ic_sticker_none);
        } else {
            imageView.loadImage(data.getBitmapPath(), R.drawable.sticker_icon);
        }
    }
}
