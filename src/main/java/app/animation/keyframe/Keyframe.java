/*
 * Describes one animation segment from frameStart to frameEnd, with start and end values and an
 * optional interpolator, and maps it onto the composition's 0 to 1 progress range.
 * getStartProgress and getEndProgress compute that range lazily from the composition's start frame
 * and duration and cache it in startProgress and endProgress. getEndProgress builds on
 * getStartProgress. containsProgress then tests a progress value against the resulting half-open
 * range. Without a composition the range is fixed at 0 to 1.
 */
package app.animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {

    @Nullable
    public final LottieComposition composition;
    // Float.MIN_VALUE marks a progress value that has not been computed yet
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    @Nullable
    public Float frameEnd;

    public final float frameStart;
    @Nullable public final Interpolator interpolator;
    @Nullable public final T startValueRef;
    @Nullable public T endValueRef;
    public PointF startValuePoint = null;
    public PointF endValuePoint = null;
    public float startValue = -3.9876458E6f;
    public float endValue = -3.9876458E6f;
    public int startFrame = 784923401;
    public int endFrame = 784923401;

    public Keyframe(@Nullable LottieComposition composition, @Nullable T startValueRef, @Nullable T endValueRef, @Nullable Interpolator interpolator, float frameStart, @Nullable Float frameEnd) {
        this.composition = composition;
        this.startValueRef = startValueRef;
        this.endValueRef = endValueRef;
        this.interpolator = interpolator;
        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
    }

    /**
     * A single-value keyframe has no composition, so its range is 0 to 1. With no interpolator,
     * isStatic is true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValueRef = value;
        this.endValueRef = value;
        this.interpolator = null;
        this.frameStart = Float.MIN_VALUE;
        this.frameEnd = Float.MAX_VALUE;
    }

    public boolean isStatic() {
        return this.interpolator == null;
    }

    @Override // java.lang.Object
    public String toString() {
        return "Keyframe{startValue=" + this.startValueRef + ", endValue=" + this.endValueRef + ", startFrame=" + this.frameStart + ", endFrame=" + this.frameEnd + ", interpolator=" + this.interpolator + '}';
    }

    public boolean containsProgress(@FloatRange(from = 0.0d, to = 1.0d) float keyframeProgress) {
        // The range is half-open: 0.25 to 0.5 contains 0.25 but not 0.5, so two adjacent keyframes
        // do not both claim their shared boundary.
        return keyframeProgress >= getStartProgress() && keyframeProgress < getEndProgress();
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            // A null frameEnd runs the keyframe to the end of the progress range, 1.0.
            if (this.frameEnd == null) {
                this.endProgress = 1.0f;
            } else {
                // Example: a start frame of 0, 100 duration frames, frameStart 25 and frameEnd 50
                // give 0.25 + 25 / 100 = 0.5.
                this.endProgress = getStartProgress() + ((this.frameEnd - this.frameStart) / this.composition.getDurationFrames());
            }
        }
        return this.endProgress;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // The offset is measured from the composition's start frame, so a keyframe at that
            // frame starts at 0.
            this.startProgress = (this.frameStart - this.composition.getStartFrame()) / this.composition.getDurationFrames();
        }
        return this.startProgress;
    }
}
