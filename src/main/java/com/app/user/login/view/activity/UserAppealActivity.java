/*
 * Hosts UserAppealFragment in an empty layout and turns its callbacks into activity actions.
 * Callers launch it with startAppeal, which passes the forbid data, the source and the image flag
 * as extras and uses request code 100. Submitting returns RESULT_OK with the fragment's data,
 * while closing or pressing back returns RESULT_OK with null data. The activity also passes
 * results on to the fragment, hides the keyboard on taps outside the focused EditText, and offers
 * readImageBytes to turn an image path into JPEG bytes.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.context.AppState;
import app.crop.CropHelper;

import com.app.letter.view.chat.BigPictureActivity;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.user.account.UserForbidBO;

import java.io.ByteArrayOutputStream;

public class UserAppealActivity extends BaseActivity {

    public UserAppealFragment appealFragment;
    public UserForbidBO forbidData;
    public int appealFrom;
    public boolean showImage = false;

    public interface UserAppealCallback {
        void updateSubmitState();
    }

    /**
     * The request code is fixed at 100. A null showImage reads back as false in onCreate, because
     * Bundle.getBoolean returns the default for a null value.
     */
    public static void startAppeal(final Activity act, final UserForbidBO forbidData, int from,
                                   Boolean showImage) {
        if (act == null) {
            return;
        }
        Intent intent = new Intent(act, UserAppealActivity.class);
        intent.putExtra("appeal_from", from);
        intent.putExtra("forbid_data", forbidData);
        intent.putExtra("show_image", showImage);
        act.startActivityForResult(intent, 100);
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_empty_fragment);

        Intent intent = getIntent();
        appealFrom = intent.getIntExtra("appeal_from", 0);
        forbidData = intent.getParcelableExtra("forbid_data");
        showImage = intent.getBooleanExtra("show_image", false);
        // The fragment's callbacks open the big image viewer, open pages, and finish the activity
        // with a result.
        appealFragment = UserAppealFragment.newInstance(forbidData, appealFrom, showImage,
                "", new UserAppealFragment.Callback2() {
                    @Override public void onSelectImage(String image) {
                        BigPictureActivity.start(UserAppealActivity.this, image, null);
                    }

                    // The fragment's data is returned as is; this is the only exit that carries
                    // data.
                    @Override public void onSubmitted(Intent data) {
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override public void openUrl(String pageUrl) {
                        ActivityAct.openActivity(UserAppealActivity.this, pageUrl, false);
                    }

                    @Override public void onClose() {
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
        // commitAllowingStateLoss lets the add go through even after state has been saved, and
        // accepts that the add may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.content, appealFragment,
                "mUserAppealFragment").commitAllowingStateLoss();
    }

    /**
     * Results delivered to this activity are passed on to appealFragment as well.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (appealFragment != null) {
            appealFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override public void onBackPressed() {
        // Back also reports RESULT_OK, with null data, the same as onClose.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    // 图像二进制获取
    public static byte[] readImageBytes(final String path) {
        Bitmap bitmap =
                CropHelper.loadBitmap(AppState.application, Uri.parse(path));

        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @Override public void finish() {
        super.finish();
        // Applied after every finish, including the submit and close paths: no enter animation and
        // act_appeal_hide as the exit.
        overridePendingTransition(0, R.anim.act_appeal_hide);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can hide the keyboard; the event still goes through normal dispatch
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle. For a field at (20,100) sized 200x50, a touch counts as inside only
     * when 20<x<220 and 100<y<150; edges count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
