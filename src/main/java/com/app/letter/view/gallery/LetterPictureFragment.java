/*
 * Shows one picture page of the letter gallery. The image URL comes from the "url" fragment
 * argument and is loaded into a zoomable PhotoView through SupportHelper, with a
 * GalleryImageLoadListener as the callback. A tap on the photo dismisses the gallery through
 * LetterGalleryActivity.pagerRef, and leaving the page resets the zoom.
 */
package com.app.letter.view.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.share.SupportHelper;
import app.letter.gallery.listener.GalleryImageLoadListener;

import com.app.user.fra.BaseFra;
import com.github.chrisbanes.photoview.PhotoView;
import com.joyinme.cheezlive.R;

public class LetterPictureFragment extends BaseFra implements View.OnClickListener {
    public PhotoView photoView;
    public String imageUrl;

    @Override
    public void onClick(View v) {
        // When the weak reference no longer holds the activity, the tap does nothing.
        if (v == photoView) {
            if (LetterGalleryActivity.pagerRef != null && LetterGalleryActivity.pagerRef.get() != null) {
                LetterGalleryActivity activity = LetterGalleryActivity.pagerRef.get();
                activity.blackBackground.setAlpha(0f);
                if (activity.gestureView != null) {
                    activity.gestureView.animateDismiss(1.0f, 1.0f);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is reused when it is already inflated. The empty listener makes the root
        // clickable, so taps on it are consumed there.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_letter_pic, container, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = rootView.findViewById(R.id.image_big);
        photoView.setOnClickListener(this);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // A missing key gives "". With no arguments at all, imageUrl stays null when it is
            // passed to the loader.
            imageUrl = arguments.getString("url", "");
        }
        SupportHelper.loadImageCb(imageUrl, new GalleryImageLoadListener(this));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page leaves view and a() returns true, the zoom is set back to 1.0, so the page
        // reappears unzoomed.
        if (!isVisibleToUser) {
            if (photoView != null && photoView.a()) {
                photoView.setScale(1.0f);
            }
        }

    }
}
