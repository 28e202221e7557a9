/*
 * Shows a short-video upload as one of three states: uploading with a progress bar, success, or
 * failure with a retry button. Each constructor runs initViews, which inflates the layout, wires
 * click listeners and starts in the uploading state. setViewForType sets the visibility of every
 * panel for a state code. setProgress feeds the bar while uploading.
 */
package com.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.api.UserSession;

import com.app.view.RoundRectImageView;
import com.ralviria.recordlib.R;

public class ShortVideoProgressLayout extends FrameLayout implements View.OnClickListener
{
    public View contentView;
    public LinearLayout uploadingLayout;
    public LinearLayout errorUploadLayout;
    public LinearLayout successUploadLayout;
    public ProgressBar progressBar;
    public LinearLayout retryLayout;
    public ImageView closeImage;
    public RoundRectImageView userFaceImage;
    public LinearLayout clickArea;

    public void setOnclickInterface(ClickInterface clickInterface) {
    }

    public ShortVideoProgressLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The Handler is bound to the looper of the constructing thread. Message code 5 selects
        // success (2), 6 selects failure (3) and 8 selects uploading (1); other codes are ignored.
        new Handler(){


            @Override
            public void handleMessage(Message msg)
            {

                switch (msg.what)
                {
                    case 5:
                        updateViewForType(ShortVideoProgressLayout.this,2);
                        break;
                    case 6:
                        updateViewForType(ShortVideoProgressLayout.this, 3);
                        break;
                    case 8:
                        updateViewForType(ShortVideoProgressLayout.this, 1);
                        break;
                }
            }
        };
        initViews();
    }

    public final void initViews()
    {
        // Inflated with no root, the layout gets FrameLayout's default params from addView below
        // rather than its own root params. The ids are resolved from several R classes, and each
        // view must exist in this layout or the calls that follow fail.
        contentView = LayoutInflater.from(getContext()).inflate(com.joyinme.cheezlive.R.layout.progress_short_video, null);
        userFaceImage = (RoundRectImageView) contentView.findViewById(com.joyinme.cheezlive.R.id.user_face_img);
        uploadingLayout = (LinearLayout) contentView.findViewById(com.joyinme.cheezlive.R.id.uploading_layout);
        errorUploadLayout = (LinearLayout) contentView.findViewById(com.joyinme.cheezlive.R.id.error_upload_layout);
        successUploadLayout = (LinearLayout) contentView.findViewById(com.joyinme.cheezlive.R.id.success_upload_layout);
        retryLayout = (LinearLayout) contentView.findViewById(com.joyinme.cheezlive.R.id.retry_layout);
        progressBar = (ProgressBar) contentView.findViewById(com.facebook.R.id.progress_bar);
        // The bar is made determinate so values passed to setProgress are shown.
        progressBar.setIndeterminate(false);

        closeImage = (ImageView) contentView.findViewById(com.joyinme.cheezlive.R.id.close_image);
        closeImage.setOnClickListener(this);

        clickArea = (LinearLayout) contentView.findViewById(com.joyinme.cheezlive.R.id.click_area);
        clickArea.setOnClickListener(this);
        addView( contentView);
            //重试按钮
        retryLayout.setOnClickListener(this);

        // Must run after every field is assigned, because setViewForType touches each view.
        setViewForType(1);
    }

    /**
     * Static entry used by the handler to change state.
     */
    public static void updateViewForType(ShortVideoProgressLayout progressLayout,int type){
        progressLayout.setViewForType(type);
    }


    /**
     * 根据状态刷新 View
     * @param type
     * 1代表正在上传
     * 2代表上传成功
     * 3代表上传失败
     */
    private void setViewForType(int type)
    {
        // The user's face is reloaded on every state change, which needs a logged-in account in
        // UserSession. A code other than 1, 2 or 3 still reloads the face but changes no
        // visibility.
        userFaceImage.loadImage(UserSession.instance.getAccount().face, R.drawable.chat_msg_head_default);
        switch (type)
        {
            case 1://正在上传
                uploadingLayout.setVisibility(VISIBLE);
                errorUploadLayout.setVisibility(GONE);
                successUploadLayout.setVisibility(GONE);
                retryLayout.setVisibility(GONE);
                closeImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                clickArea.setVisibility(GONE);
                // Resetting to 0 means a retry starts from an empty bar.
                progressBar.setProgress(0);
                break;
            case 2://成功上传
                uploadingLayout.setVisibility(GONE);
                errorUploadLayout.setVisibility(GONE);
                successUploadLayout.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                retryLayout.setVisibility(GONE);
                clickArea.setVisibility(VISIBLE);
                closeImage.setVisibility(VISIBLE);
                break;
            case 3://上传失败
                uploadingLayout.setVisibility(GONE);
                errorUploadLayout.setVisibility(VISIBLE);
                successUploadLayout.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                retryLayout.setVisibility(VISIBLE);
                clickArea.setVisibility(GONE);
                closeImage.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case com.joyinme.cheezlive.R.id.click_area:
                break;
            case com.joyinme.cheezlive.R.id.close_image:
                break;
            case com.joyinme.cheezlive.R.id.retry_layout:
                // Retry switches back to the uploading state, which also resets the bar.
                setViewForType(1);
                break;
        }
    }

    public void setProgress(int progress)
    {
        // Values outside 0–100 are ignored rather than clamped. Values from 98 up are capped, so
        // 100 shows as 98, and the bar never looks full during upload; success is shown by
        // switching state.
        if (progress<0
                ||progress>100)
        {
            return;
        }

        if (progress>=98)
            progress=98;

        progressBar.setProgress(progress);
    }

    public ShortVideoProgressLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Repeats the handler from the two-argument constructor, with the same code-to-state
        // mapping.
        new Handler(){


            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 5:
                        updateViewForType(ShortVideoProgressLayout.this,2);
                        break;
                    case 6:
                        updateViewForType(ShortVideoProgressLayout.this, 3);
                        break;
                    case 8:
                        updateViewForType(ShortVideoProgressLayout.this, 1);
                        break;
                }
            }
        };
        initViews();
    }


    public interface ClickInterface{
    }
}
