/*
 * Draws up to four user avatars as round cut-outs, each with a white ring, arranged by how many
 * users there are. setUsers picks a Radius entry, builds one UserAvatar slot per user and starts
 * the image loads. Each load callback marks its slot loaded and redraws once every slot has
 * finished, whether it succeeded or failed. onMeasure stores the view size, and onDraw uses that
 * size and the radius to place each centre before compositing each avatar in its own layer. Lists
 * that are null, empty or longer than four make onDraw fall back to the plain View drawing.
 */
package com.app.letter.view.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.share.LoadFailure;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.account.AccountInfo;

import java.util.List;

public class MoreRoundView extends View {


    /**
     * Ties an avatar count to a circle radius in dp, so fewer users get bigger circles: one user
     * gets 29 dp and four users get 16 dp each.
     */
    public enum Radius {
        radius_1(1, 29),
        radius_2(2, 20),
        radius_3(3, 17),
        radius_4(4, 16);
        public int mCount;
        public int mRadius;

        Radius(int count, int radius) {
            mCount = count;
            mRadius = radius;
        }

        /**
         * Returns null for any count outside 1 to 4, for example 0 when setUsers is given an empty
         * list.
         */
        public static Radius getRadius(int count) {

            for (Radius item :values()) {
                if (count == item.mCount)
                    return item;
            }
            return null;
        }
    }


    public Radius radius;
    public int viewWidth;
    public int viewHeight;

    public static class UserAvatar {
        public boolean loaded = false;
        public Bitmap bitmap;
        public String url;
        public float x,y;
    }

    /**
     * Holds one slot per user in list order; onDraw writes the x and y centres here and reads them
     * back in buildMatrix.
     */
    public UserAvatar[] circles;
    public List<AccountInfo> users;
    public Paint paint;
    public Bitmap defaultBitmap;

    private Bitmap getDefaultBitmap() {

        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_icon);
        }
        return defaultBitmap;
    }

    /**
     * ANDs the loaded flag of every slot and stops at the first one still pending; an empty array
     * gives true.
     */
    public boolean isAllLoaded() {

        boolean allReady = true;
        for (UserAvatar userAvatar : circles) {

            allReady &= userAvatar.loaded;
            if (!allReady)
                break;
        }
        return allReady;
    }

    public MoreRoundView(Context context) {
        super(context);
    }

    public MoreRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoreRoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setUsers(List<AccountInfo> list) {

        this.users = list;
        // A list of more than four users is stored, but circles and radius keep their earlier
        // values and onDraw then skips custom drawing.
        if (users != null && users.size() <= 4) {

            radius = Radius.getRadius(this.users.size());

            if (this.users != null && this.users.size() <= 4) {

                circles = new UserAvatar[this.users.size()];

                for (int i = 0; i < this.users.size(); i++) {

                    UserAvatar userAvatar = new UserAvatar();
                    userAvatar.loaded = false;
                    userAvatar.url = users.get(i).face;
                    userAvatar.bitmap = null;

                    circles[i] = userAvatar;
                }
            }
            // The invalidate draws right away; any slot whose bitmap hasn't arrived is drawn with
            // the default icon until the loads finish.
            getUsersBitmap();
            invalidate();
        }
    }

    /**
     * Each callback captures its own slot. A failed load sets loaded but leaves bitmap null, so
     * that slot keeps the default icon, and the view is redrawn only when the last pending slot
     * reports.
     */
    public void getUsersBitmap() {

        if (circles == null) return ;
        for (final UserAvatar avatar : circles) {

            if (avatar == null) continue;
            CommonsSDK.loadImageWithCallback(avatar.url,
                    new ImageUtils.BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String s, View view, Bitmap bitmap) {

                            avatar.bitmap = bitmap;
                            avatar.loaded = true;
                            if (isAllLoaded()) invalidate();
                        }

                        @Override
                        public void onBitmapFailed(String s, View view, LoadFailure loadFailure) {
                            avatar.loaded = true;
                            if (isAllLoaded()) invalidate();
                        }
                    });
        }
    }

    /**
     * Post-multiplying means the bitmap is first scaled about its origin and then moved so its
     * top-left sits at the top-left of the circle's bounding square. With a 20 dp radius and a
     * centre at (20 dp, 20 dp), the image starts at (0, 0).
     */
    public final Matrix buildMatrix(float scale, int position) {

        Matrix matrix = new Matrix();
        matrix.setTranslate(circles[position].x - ScreenUtils2.dpToPx(radius.mRadius), circles[position].y - ScreenUtils2.dpToPx(radius.mRadius));
        matrix.preScale(scale, scale);
        return matrix;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (users == null || users.size() <= 0 || users.size() > 4){

            super.onDraw(canvas);
        }else  {
            int len = users.size();
            // place each avatar's centre according to the number of users
            if (circles != null) {

                // Centres are inset by one radius so circles touch the edges. With 2 users, index
                // 1 is top-left and index 0 is bottom-right. With 3, index 2 is top-centre, 1 is
                // bottom-left and 0 is bottom-right. With 4, index 2 is top-left, 1 top-right, 3
                // bottom-left and 0 bottom-right.
                if (len == 1) {

                    circles[0].x = viewWidth/2;
                    circles[0].y = viewHeight/2;
                } else if (len == 2) {

                    circles[1].x = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[1].y = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[0].x = viewWidth - ScreenUtils2.dpToPx(radius.mRadius) ;
                    circles[0].y = viewHeight - ScreenUtils2.dpToPx(radius.mRadius);
                } else if(len == 3) {

                    circles[2].x = viewWidth/2;
                    circles[2].y = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[1].x = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[1].y = viewHeight - ScreenUtils2.dpToPx(radius.mRadius);
                    circles[0].x = viewWidth - ScreenUtils2.dpToPx(radius.mRadius);
                    circles[0].y = viewHeight - ScreenUtils2.dpToPx(radius.mRadius);
                }else if (len == 4) {

                    circles[2].x = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[2].y = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[1].x = viewWidth - ScreenUtils2.dpToPx(radius.mRadius);
                    circles[1].y = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[3].x = ScreenUtils2.dpToPx(radius.mRadius);
                    circles[3].y = viewHeight - ScreenUtils2.dpToPx(radius.mRadius);
                    circles[0].x = viewWidth - ScreenUtils2.dpToPx(radius.mRadius);
                    circles[0].y = viewHeight - ScreenUtils2.dpToPx(radius.mRadius);
                }
            }

            // Slots are drawn in index order, so a higher index is painted over any lower one it
            // overlaps.
            for (int i = 0; i < len; i++) {

                RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
                if (paint == null)
                    paint = new Paint();

                // A separate layer per avatar makes SRC_IN and DST_OVER blend only with this
                // avatar's circle and not with avatars already drawn. restoreToCount then
                // composites the finished layer onto the canvas.
                int sc = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);

                paint.setAntiAlias(true);    // 设置画笔抗锯齿
                paint.setColor(Color.BLACK);

                int radiusInt = ScreenUtils2.dpToPx(radius.mRadius);
                // 先绘制圆形
                canvas.drawCircle(circles[i].x, circles[i].y, radiusInt, paint);

                Xfermode xfermode = paint.getXfermode();                // 保存Xfermode
                // SRC_IN keeps bitmap pixels only where the black circle was just drawn, which
                // clips the image to a disc.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  // 设置Xfermode为SRC_IN

                // 后绘制图片

                Bitmap bitmap = this.circles[i].bitmap;
                if (bitmap == null) {

                    bitmap = getDefaultBitmap();
                }


                // Scales the bitmap so its height equals the diameter. For example, a 60 px
                // diameter over a 120 px tall bitmap gives 0.5, and any width beyond the circle is
                // clipped away by SRC_IN.
                float rateHW = radiusInt * 2 * 1.f / bitmap.getHeight() ;
                canvas.drawBitmap(bitmap, buildMatrix(rateHW, i), paint);
                // DST_OVER paints the white circle behind what is already in the layer; being 2 dp
                // wider, it shows only as a 2 dp ring around the avatar.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER)); // 设置Xfermode为DST_OVER

                paint.setColor(Color.WHITE);
                canvas.drawCircle(circles[i].x, circles[i].y, radiusInt + ScreenUtils2.dpToPx(2), paint);

                paint.setXfermode(xfermode);        // 还原Xfermode
                canvas.restoreToCount(sc);          // 还原画布
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stored size is what onDraw uses to place the centres, so positions follow the latest
        // measure pass.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }


}
