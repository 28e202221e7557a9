package base.app.live.scan.listener;

import androidx.viewpager.widget.ViewPager;

import com.app.user.lib_zxing.activity.QRCodeActivity;

/**
 * Reports each page of the QR screen (my code, scan) that the user swipes to.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final QRCodeActivity activity;

    public PageChangeListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.reportPageShow(position, 2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
