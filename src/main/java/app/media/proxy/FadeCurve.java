/*
 * Chooses between a stored volume and a neutral 1.0 for a position; set fade-in and fade-out
 * points can override the caller's enabled flag, and -1, the default, switches a point off.
 */
package app.media.proxy;

public class FadeCurve implements ScaleProvider {
    public float volume = 1.0f;
    public int fadeInPoint = -1;
    public int fadeOutPoint = -1;

    public FadeCurve() {
        this.volume = 1.0f;
        this.fadeInPoint = -1;
        this.fadeOutPoint = -1;
    }

    /**
     * Fade-in is checked first. With fadeInPoint 100, position 150 returns volume even if it is
     * also under fadeOutPoint. When neither point applies, the caller's flag decides.
     */
    public float getScale(int position, boolean enabled) {
        if (position > this.fadeInPoint && this.fadeInPoint >= 0) {
            enabled = true;
        } else if (position <= this.fadeOutPoint && this.fadeOutPoint >= 0) {
            enabled = false;
        }
        return enabled ? this.volume : 1.0f;
    }

    public FadeCurve(float volume, int fadeInPoint, int fadeOutPoint) {
        this.volume = volume;
        this.fadeInPoint = fadeInPoint;
        this.fadeOutPoint = fadeOutPoint;
    }
}
