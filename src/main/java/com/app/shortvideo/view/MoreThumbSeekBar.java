/*
 * Hosts a draggable thumb whose horizontal position, as a fraction of scrollLength, sets the start
 * time of a special effect in the owning SpecialEffectsFra. addThumb replaces any children with
 * one thumb view sized to its background. A touch down on a thumb selects it and pauses the
 * processor. Moves drag the thumb inside the bar and write the fraction into the fragment's alpha.
 * Up or cancel reads alpha back, clamps the start for modes 8 and 16, and plays the effect through
 * the processor.
 */
package com.app.shortvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.callback.ScreenUtils2;
import app.live.fragment.listener.SpecialEffectsThumbListener;

import com.app.live.activity.fragment.SpecialEffectsFra;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;

import java.util.HashMap;
import java.util.Map;

import app.log2.CommonStrings;

public class MoreThumbSeekBar extends RelativeLayout {

	/**
	 * Declares no methods, and onTouchEvent casts whatever is set here to
	 * SpecialEffectsThumbListener. Any other implementation therefore throws ClassCastException on
	 * the first thumb touch.
	 */
	public interface OnThumbChangeListener {

	}

	public Context context;

	public OnThumbChangeListener seekListener;

	/**
	 * Divisor that turns thumb x into progress. onMeasure sets it to the full width, and each
	 * touch down on a thumb resets it by that thumb's flag.
	 */
	public int scrollLength;//滚动距离

	public float lastTouchX;

	public int selectedIndex = -1;

	public View selectedThumb;

	/**
	 * Holds the flag passed to addThumb for each thumb view; touch down tests bit 8 of it.
	 */
	public Map<View, Integer> thumbFlags = new HashMap<View, Integer>();

	public MoreThumbSeekBar(Context context) {
		super(context);
		this.context = context;
	}

	public MoreThumbSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MoreThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MoreThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}
	
	/**
	 * Clears all children first, so the bar holds only this thumb. Measuring with UNSPECIFIED
	 * specs gives the background's natural width, and the height is fixed at dpToPx(50f).
	 */
	public void addThumb(int thumbId, int flag) {
		removeAllViews();
		View thumb = new View(context);
		thumb.setBackgroundResource(thumbId);
		thumb.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int measuredWidth = thumb.getMeasuredWidth();
		addView(thumb, new LayoutParams(measuredWidth, ScreenUtils2.dpToPx(50f)));
		thumbFlags.put(thumb, flag);
	}

	public void setThumbBackground(int index, int thumbId) {
		getChildAt(index).setBackgroundResource(thumbId);
	}

	public View getThumb() {
		return this.getChildAt(0);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		scrollLength = getMeasuredWidth();
        CommonStrings.builder("mScrollLength ").append(scrollLength).toString();
	}

	public boolean touchEnabled = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A disabled bar consumes every event and does nothing with it.
		if (!touchEnabled) {
			return true;
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 判断是否在滑块上
			for (int i = 0; i < getChildCount(); i++) {
				View thumb = getChildAt(i);
				int l = (int) thumb.getX();
				int t = 0;
				int r = (int) thumb.getX() + thumb.getWidth();
				int b = thumb.getHeight();
				Rect thumbRect = new Rect(l, t, r, b);
				if (thumbRect.contains((int) event.getX(0), (int) event.getY(0))) {
					selectedThumb = thumb;
					 selectedIndex = i;
					 lastTouchX = event.getX();
					 // thumbs flagged with 8 may scroll across the whole width
					 if ((thumbFlags.get(selectedThumb) & 8) != 8) {
						 // Example on a bar 600 wide with a thumb 40 wide: without bit 8 the
						 // divisor is 560, so the right edge gives progress 1.0. With bit 8 the
						 // divisor is 600, so the same edge gives about 0.93, because moves still
						 // stop at x 560.
						 scrollLength = getMeasuredWidth() - selectedThumb.getMeasuredWidth();
					 } else {
						 scrollLength = getMeasuredWidth();
					 }
					 // Pausing playback and setting seeking keep the video still during the drag.
					 // The sound effect bar stays disabled until release.
					 if (seekListener != null) {
						 SpecialEffectsThumbListener thumbListener = (SpecialEffectsThumbListener) seekListener;
						 Mp4InputProcessor processor = thumbListener.effectsFragment.getMp4InputProcessor();
						 if (processor != null) {
							 processor.pause();
							 thumbListener.effectsFragment.seeking = true;
							 thumbListener.effectsFragment.soundEffectBar.getSeekBar().setEnabled(false);
						 }
					 }
					// Returning true claims the gesture, so move and up events follow. A down
					// outside every thumb returns false, and the rest of that gesture is not
					// delivered here.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == null) {
				break;
			}
			
			// Moves by the change since the previous event rather than to the finger's position,
			// so the grab offset inside the thumb is kept.
			float d = event.getX(0) - lastTouchX;
			lastTouchX = event.getX(0);
			float newX = selectedThumb.getX() + d;
			
			if (newX < 0) {
				newX = 0;
			} else if (newX > getWidth() - selectedThumb.getMeasuredWidth()) {
				newX = getWidth() - selectedThumb.getMeasuredWidth();
			}
            selectedThumb.setX(newX);
			// Example: x 280 with scrollLength 560 gives 0.5. That value is stored as the
			// fragment's alpha and flagged through hasChanged.
			float progress = newX / scrollLength;
            if (seekListener != null) {
                SpecialEffectsFra fragment = ((SpecialEffectsThumbListener) seekListener).effectsFragment;
                fragment.alpha = progress;
                fragment.hasChanged = true;
                fragment.soundEffectBar.getSeekBar().setEnabled(false);
            }
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (seekListener != null) {
                SpecialEffectsFra fragment = ((SpecialEffectsThumbListener) seekListener).effectsFragment;
                Mp4InputProcessor processor = fragment.getMp4InputProcessor();
                if (processor != null && processor.getMediaInfoParser() != null) {
                    float duration = fragment.duration;
                    // The start is the stored fraction times the fragment's duration, so 0.5 of
                    // 10000 gives 5000.
                    long start = (long) (SpecialEffectsFra.getAlpha(fragment) * duration);
                    int effectType = fragment.currentMode;
                    if (effectType == 8) {
                        long videoDuration = fragment.duration;
                        long effectDuration = fragment.motionOffset;
                        // keep the effect inside the video
                        if (videoDuration - start < effectDuration) {
                            // Example: duration 10000, motionOffset 2000 and start 9000 leave
                            // 1000, which is less than 2000. Start moves to 8000, so the effect
                            // spans 8000 to 10000.
                            start = videoDuration - effectDuration;
                        }
                        CommonStrings.builderOf("start----::", start, "----video_duration::").append(fragment.duration)
                                .append("------processnum::").append(SpecialEffectsFra.getAlpha(fragment)).toString();
                        processor.effectsPlay(start, fragment.motionOffset + start, fragment.currentMode, 2);
                    } else if (effectType == 16) {
                        long videoDuration = fragment.duration;
                        long effectDuration = fragment.repeatOffset;
                        // keep the effect inside the video
                        if (videoDuration - start < effectDuration) {
                            start = videoDuration - effectDuration;
                        }
                        processor.effectsPlay(start, fragment.repeatOffset + start, fragment.currentMode, 2);
                    }
                    // Controls are restored only when a processor with a media info parser exists.
                    // Otherwise seeking and the disabled bar stay as touch down left them.
                    fragment.soundEffectBar.getSeekBar().setEnabled(true);
                    fragment.seeking = false;
                }
			}

			// Selection is cleared on every up or cancel, so moves are ignored until a new down
			// hits a thumb.
			selectedThumb = null;
			selectedIndex = -1;
			break;
		default:
			break;
		}

		return false;
	}

	public void setAble(boolean enabled) {
		touchEnabled = enabled;
	}


	public void setOnSeekBarChangeListener(OnThumbChangeListener seekListener) {
		this.seekListener = seekListener;
	}
}
