/*
 * Keeps one shared preview popup that shows a gift image near a view and closes itself after three
 * seconds. showPreview closes any current popup first, builds a new window and starts the timer.
 * The popup is closed by dismissPopup and by the main-looper handler, and dismissPopup also
 * cancels the pending timer, so each new preview gets a full three seconds. dismissIfChanged
 * remembers the last gift id to decide when a gift change closes it.
 */
package app.gift.request;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.chat.gift.popup.SafePopupWindow;
import app.context.AppState;
import app.gift.model.Gift;
import app.net.callback.ScreenUtils2;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

public class GiftPreviewPopup {

    public static volatile GiftPreviewPopup instance;
    public String giftId;
    public SafePopupWindow popup;
    public boolean shown;

    /**
     * Double-checked creation: the volatile field lets threads that skip the lock see a fully
     * built instance.
     */
    public static GiftPreviewPopup getInstance() {
        if(instance == null) {
            synchronized (GiftPreviewPopup.class) {
                if(instance == null) {
                    instance = new GiftPreviewPopup();
                }
            }
        }
        return instance;
    }

    /*
     * Dismisses the popup when another gift is given whose click style is not 3,
     * then remembers the new gift id.
     */
    public void dismissIfChanged(String giftId, Gift gift) {
        if (!TextUtils.isEmpty(giftId) && TextUtils.equals(giftId, this.giftId)) {
            return;
        } else {
            // A null gift is treated like click style 3 and keeps the popup open.
            boolean isLongVideo = gift == null || gift.clickStyle == 3;
            if (!isLongVideo) {
                dismissPopup();
            }
            this.giftId = giftId;
            return;
        }
    }

    public void showPreview(View view, String url, String title) {
        dismissPopup();
        SafePopupWindow window = null;
        if (view != null) {
            View contentView = LayoutInflater.from(AppState.context).inflate(R.layout.gift_preview_popup, null);
            FrescoImageWarpper imageView = (FrescoImageWarpper) contentView.findViewById(R.id.gift_preview_img);
            // The window is fixed at 150 by 153 dp, closes on outside touches and takes no focus.
            // PopupImageLoadListener receives the window, anchor view, title, image view and url.
            window = new SafePopupWindow(contentView,ScreenUtils2.dpToPx(150.0F), ScreenUtils2.dpToPx(153.0F));
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            window.setFocusable(false);
            window.update();
            window.setBackgroundDrawable(new BitmapDrawable());
            CommonsSDK.loadImageWithCallback(url, new PopupImageLoadListener(window, view, this, title, imageView, url));
        }
        // With a null view, popup becomes null and the timer still runs; the handler's null check
        // turns it into a no-op.
        popup = window;
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    public void dismissPopup() {
        handler.removeMessages(1);
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismissSafely();
        }
    }

    /**
     * Bound to the main looper, so message 1 closes the popup on the UI thread whichever thread
     * scheduled it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (popup != null && popup.isShowing()) {
                        popup.dismissSafely();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
