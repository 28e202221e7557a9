// Stand-in for the recorder's GL sprite: keeps position, scale, rotation and texture, draws nothing.
package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * A drawable placed in the scene with a texture.
 */
public class Sprite2d {
    public final Drawable2d drawable;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float posX;
    public float posY;
    public float angle;
    public int textureId = -1;

    public Sprite2d(Drawable2d drawable) {
        this.drawable = drawable;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public void setRotation(float angle) {
        this.angle = angle;
    }

    public void setTexture(int textureId) {
        this.textureId = textureId;
    }

    public int getTexture() {
        return textureId;
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix) {
    }
}
