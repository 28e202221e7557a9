/*
 * Draws one bitmap watermark as a textured rectangle sprite into a given framebuffer.
 * setWatermarkBmp uploads the bitmap and keeps its rectangle; surfaceChanged turns that rectangle
 * into centre and scale in surface pixels and sets up the shader program and an orthographic
 * projection; onDraw binds the framebuffer and draws the sprite. onDraw relies on surfaceChanged
 * having run after setWatermarkBmp, since only then are position, scale and program set.
 */
package com.ralviria.recordlib.service.glrecoder;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralviria.recordlib.service.glrecoder.filter.OpenGlUtils;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;
import com.ralviria.recordlib.service.glrecoder.gles.Sprite2d;
import com.ralviria.recordlib.service.glrecoder.gles.Texture2dProgram;

public class WatermarkLayer {

    /**
     * Placement of the sprite in surface pixels; drawSprite skips drawing when valid is false.
     */
    public class DrawerInfo {
        public boolean valid = true;
        public float angle;
        public float scaleX;
        public float scaleY;
        public float centerX;
        public float centerY;
    }

    public int surfaceWidth;
    public int surfaceHeight;
    public float[] displayProjectionMatrix = new float[16];
    public Texture2dProgram texture2dProgram;
    public final Drawable2d rectangleDrawable = new Drawable2d(Drawable2d.Prefab.RECTANGLE);
    /**
     * -1 means no watermark; onDraw draws only once this is 0 or more.
     */
    public int mWatermarkTextureId = -1;
    public Rect mWatermarkRect;
    public Sprite2d rectangle = new Sprite2d(rectangleDrawable);
    public DrawerInfo mWatermarkDrawerInfo;

    public WatermarkLayer() {
        // This scale is overwritten by drawSprite from the DrawerInfo on every draw.
        rectangle.setScale(6.0f, 6.0f);
    }

    private void drawSprite(Sprite2d sprite, DrawerInfo info) {
        if (null == info || !info.valid) {
            return;
        }
        sprite.setScale(info.scaleX, info.scaleY);
        sprite.setPosition(info.centerX, info.centerY);
        sprite.setRotation(info.angle);
        sprite.draw(texture2dProgram, displayProjectionMatrix);
    }

    private void prepareGL() {
        if(texture2dProgram == null) {
            texture2dProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }
    }

    private void releaseGl() {
        if(texture2dProgram != null) {
            texture2dProgram.release();
            texture2dProgram = null;
        }
    }

    public void onDraw(int fboId) {
        GlUtil.checkGlError("draw start");

        // Use the FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);

        // No clear is issued, so the sprite lands over the framebuffer's current contents, and the
        // framebuffer is left bound on return.
        if (mWatermarkTextureId >= 0) {
            rectangle.setTexture(mWatermarkTextureId);
            drawSprite(rectangle, mWatermarkDrawerInfo);
        }

        GlUtil.checkGlError("draw done");
    }

    public void setWatermarkBmp(Bitmap bmp, Rect rect) {
        // The sprite's current texture id is passed to the loader, and the id it returns becomes
        // the watermark texture that onDraw binds.
        mWatermarkTextureId = OpenGlUtils.loadTexture(bmp, rectangle.getTexture(), false);
        if(mWatermarkDrawerInfo == null) {
            mWatermarkDrawerInfo = new DrawerInfo();
        }
        // Only valid and angle are reset here; centre and scale keep their old values, or zero,
        // until surfaceChanged runs with a rectangle set.
        mWatermarkDrawerInfo.valid = true;
        mWatermarkDrawerInfo.angle = 0.0f;
        // Copied so later changes to the caller's Rect do not move the watermark.
        mWatermarkRect = new Rect(rect);
    }

    public void surfaceChanged(int width, int height, boolean changeMode) {
        // A zero size keeps the previous size and placement.
        if (width == 0 || height == 0) {
            return;
        }

        surfaceWidth = width;
        surfaceHeight = height;
        if(mWatermarkDrawerInfo == null) {
            mWatermarkDrawerInfo = new DrawerInfo();
        }
        // Without a rectangle no placement or program is set up, so surfaceChanged must be called
        // again after setWatermarkBmp.
        if(mWatermarkRect == null) {
            return;
        }

        // Rectangle coordinates are treated as units of a space 640 tall, scaled by
        // surfaceHeight/640 in integer arithmetic. In change mode with width/height above 0.7 a
        // fixed offset of 112 units is added before halving. Example without it: left 10, right
        // 110, height 1280 gives 120 / 2 * 1280 / 640 = 120.
        if (changeMode && (float)surfaceWidth/surfaceHeight>0.7) {
            if ((float)surfaceWidth/surfaceHeight>0.7) {
                mWatermarkDrawerInfo.centerX = (mWatermarkRect.left + mWatermarkRect.right + 480 -360 - 8)/2*surfaceHeight/640;
            }
        } else {
            mWatermarkDrawerInfo.centerX = (mWatermarkRect.left + mWatermarkRect.right)/2*surfaceHeight/640;
        }
        // Rectangle y grows downward while the projection below puts 0 at the bottom, so the
        // centre is flipped: top 20, bottom 60, height 1280 gives (640 - 40) * 1280 / 640 = 1200.
        mWatermarkDrawerInfo.centerY = (640 - (mWatermarkRect.top + mWatermarkRect.bottom)/2) * surfaceHeight /640;
        // Scale is the rectangle's width and height converted to surface pixels the same way as
        // the centre.
        mWatermarkDrawerInfo.scaleX = (((mWatermarkRect.right - mWatermarkRect.left)) * surfaceHeight/640 );
        mWatermarkDrawerInfo.scaleY = (((mWatermarkRect.bottom - mWatermarkRect.top))* surfaceHeight /640 );
        prepareGL();
        // Projection maps surface pixels with the origin at the bottom left, matching the centre
        // values computed above.
        Matrix.orthoM(displayProjectionMatrix, 0,
                0.0f, width, 0.0f, height, -1.0f, 1.0f);
    }

    /**
     * Releases only the shader program; the texture id and placement are kept.
     */
    public void surfaceDestroyed() {
        releaseGl();
    }
}
