/*
 * Holds one value that interpolateValue returns unchanged; each call first records the keyframe's
 * frames, values and progress in the public processor, so they can be read there after the call.
 */
package app.animation.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatableValueHolder<T> {
    public final LottieFrameInfo<T> processor = new LottieFrameInfo<>();
    @Nullable
    public T value = null;

    public AnimatableValueHolder(@Nullable T staticValue) {
        this.value = staticValue;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final T interpolateValue(float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
        // The inputs are only stored here; the returned value does not depend on any of them.
        this.processor.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress);
        return this.value;
    }
}
