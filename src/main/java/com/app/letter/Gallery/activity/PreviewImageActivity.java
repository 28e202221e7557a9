/*
 * Shows photos full screen in a swipeable pager and lets the user pick or unpick the photo on
 * screen before sending. onCreate copies either the selected list or the recent list from
 * GalleryFolderManager into imageFolderBeans, which PreviewAdapter pages through.
 * selectedImageFolderBeans is the manager's folderList itself, so the toggles in onClick change
 * the shared selection directly. Tapping a page shows or hides the title and check bars through
 * showControls and hideControls. The send button posts an EventBus event and closes the screen.
 */
package com.app.letter.Gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.album.preview.PreviewPageListener;
import app.gallery.image.GalleryFolderManager;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.ChatXRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PreviewImageActivity extends Activity implements View.OnClickListener {

    /**
     * Pages shown by the pager. This is a separate copy, so unpicking a photo while previewing the
     * selection does not remove its page.
     */
    public List<ImageFolderBean> imageFolderBeans;
    /**
     * Same list object as GalleryFolderManager's folderList, not a copy. Each bean's
     * selectPosition is its 1-based place in this list, and 0 once it is unpicked.
     */
    public List<ImageFolderBean> selectedImageFolderBeans;


    public TextView mSubbmit = null;
    public TextView mCheckBtn = null;
    public TextView mTitle = null;
    public ViewPager viewPager;
    /**
     * True while the title and check bars are visible. The page tap handler reads it to decide
     * whether to hide or show them.
     */
    public boolean isShowOthers = true;
    public View toplayout;
    public View check;

    /**
     * Sets preview to true so the pager pages through the current selection, and plays a grow
     * animation that onBackPressed reverses on exit.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("preview", true);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        imageFolderBeans = new ArrayList<ImageFolderBean>();
        selectedImageFolderBeans = GalleryFolderManager.getInstance().folderList;
        // With preview set the pages are the selected photos, otherwise the recent photos; in both
        // cases the list is a snapshot taken once here.
        if (getIntent().getBooleanExtra("preview", false)) {
            imageFolderBeans.addAll(GalleryFolderManager.getInstance().folderList);
        } else
            imageFolderBeans.addAll(GalleryFolderManager.getInstance().recentFolders);
        toplayout = findViewById(R.id.head_title_layout);
        // The title reads as position over page count, for example 3/12.
        String str = getIntent().getIntExtra("position", 1) + "/" + imageFolderBeans.size();
        findViewById(R.id.iv_close_preview).setOnClickListener(this);
        mSubbmit = (TextView) findViewById(R.id.tv_send_preview);
        mSubbmit.setOnClickListener(this);
        mSubbmit.setText(String.format(getResources().getString(R.string.letter_chat_send_format), selectedImageFolderBeans.size()));
        mTitle = (TextView) findViewById(R.id.tv_title_preview);
        mTitle.setText(str);
        check = findViewById(R.id.rl_check);
        mCheckBtn = (TextView) findViewById(R.id.ctv_check);
        // The check starts on only when the photo at the opening position has selectPosition above
        // 0, that is, when it is in the selection.
        mCheckBtn.setEnabled(imageFolderBeans.get(getIntent().getIntExtra("position", 0)).selectPosition > 0);
        findViewById(R.id.tv_select_v).setOnClickListener(this);
        mCheckBtn.setOnClickListener(this);
        viewPager = findViewById(R.id.vp_preview);
        viewPager = (ViewPager) findViewById(R.id.vp_preview);
        PreviewAdapter adapter = new PreviewAdapter(imageFolderBeans);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(5);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        // PreviewPageListener receives this activity, which gives it access to the public views
        // and lists above.
        viewPager.addOnPageChangeListener(new PreviewPageListener(this));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tv_send_preview == viewId) {
            // Sends only when at least one photo is selected; otherwise the tap does nothing and
            // the screen stays open.
            if (GalleryFolderManager.getInstance().folderList.size() > 0) {
                // The posted bean carries no photo, only recentPhotos set to false; the picked
                // photos stay in GalleryFolderManager.
                ImageFolderBean object = new ImageFolderBean();
                object.recentPhotos = false;
                EventBus.getDefault().post(object);
                onBackPressed();
            }

        } else if (R.id.tv_select_v == viewId) {
            ImageFolderBean bean = imageFolderBeans.get(viewPager.getCurrentItem());
            if (selectedImageFolderBeans.contains(bean)) {
                selectedImageFolderBeans.remove(bean);
                bean.selectPosition = 0;
                // Renumbers the remaining photos so positions stay 1..n with no gap: removing B
                // from A(1), B(2), C(3) leaves A(1), C(2).
                for (int i = 0, len = selectedImageFolderBeans.size(); i < len; i++)
                    selectedImageFolderBeans.get(i).selectPosition = i + 1;
                mCheckBtn.setEnabled(false);
            } else {
                selectedImageFolderBeans.add(bean);
                // A newly picked photo goes last, so with two already picked it gets 3.
                bean.selectPosition = (selectedImageFolderBeans.size());
                mCheckBtn.setEnabled(true);
            }
            // Both branches refresh the send label with the new selection count.
            mSubbmit.setText(String.format(getResources().getString(R.string.letter_chat_send_format), selectedImageFolderBeans.size()));
        } else if (R.id.iv_close_preview == viewId) {
            onBackPressed();
        }
    }

    public final void showControls() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // setFillAfter keeps the bars at full alpha after the 500 ms fade.
        animation.setFillAfter(true);
        animation.setDuration(500);
        isShowOthers = true;
        toplayout.startAnimation(animation);
        toplayout.setVisibility(View.VISIBLE);
        check.startAnimation(animation);
        check.setVisibility(View.VISIBLE);
    }

    public final void hideControls() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        isShowOthers = false;
        toplayout.startAnimation(animation);
        // Setting the bars to GONE after the fade means the hidden bars no longer take taps.
        toplayout.setVisibility(View.GONE);
        check.startAnimation(animation);
        check.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This close animation is the reverse of the one start applies.
        overridePendingTransition(0, R.anim.common_scale_large_to_small);
    }

    /**
     * Builds each page on demand. instantiateItem returns the page view itself, which is why
     * isViewFromObject compares by identity and destroyItem removes that view.
     */
    public class PreviewAdapter extends PagerAdapter {

        public List<ImageFolderBean> images;

        public PreviewAdapter(List<ImageFolderBean> images) {
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = LayoutInflater.from(PreviewImageActivity.this).inflate(R.layout.preview_image_item, container, false);
            ChatXRoundRectImageView imageView = (ChatXRoundRectImageView) layout.findViewById(R.id.iv_image_item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every page toggles the same bars, so this state lives in the activity's
                    // isShowOthers and not on each page.
                    if (isShowOthers)
                        hideControls();
                    else
                        showControls();
                }
            });
            ImageFolderBean bean = images.get(position);
            // A null bean or uri leaves the page blank, with no placeholder.
            if (bean != null && bean.uri != null) {
                // When isAtLeastQ holds, the bitmap is decoded right here on the main thread,
                // bounded by the screen size, with chat_pic_bg as a fallback when decoding yields
                // null. Otherwise the view's own loader gets the uri string.
                if (BaseUtils.isAtLeastQ()) {
                    Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ScreenUtils2.getScreenWidth(),ScreenUtils2.getScreenHeight());
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.chat_pic_bg);
                    }
                } else {
                    imageView.loadImage(bean.uri.toString(), R.drawable.chat_pic_bg);
                }
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }
    }

}
