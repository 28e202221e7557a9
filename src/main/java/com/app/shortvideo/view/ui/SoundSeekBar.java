/*
 * Horizontal row of a title, a slider and a percentage label, inflated from a merge layout. The
 * label follows every progress change, whether from touch or from setProgress, while the
 * registered listener hears only the final value when a drag ends. setEnabled dims the two texts
 * and enables or disables only the inner slider.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.joyinme.cheezlive.R;

public class SoundSeekBar extends LinearLayout {
	
	public TextView titleView;
	public TextView progressText;
	public SeekBar seekBar;
	/**
	 * Holds the last value passed to setEnabled.
	 */
	public boolean enabled;
	public OnProgressStopListener listener;

	public SoundSeekBar(Context context) {
		super(context);
		initView(context);
	}

	public SoundSeekBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SoundSeekBar(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public static void updatePrgTxt(final SoundSeekBar seekBar, final String text) {
		seekBar.setPrgTxt(text);
	}
	
	private void setPrgTxt(final String text) {
		progressText.setText(text);
	}
	
	/**
	 * Does not call the superclass method, so the layout's own enabled state is left unchanged;
	 * the disabled state uses lower-alpha white for both texts.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		seekBar.setEnabled(this.enabled);
		
		if (this.enabled) {
			titleView.setTextColor(Color.parseColor("#FFFFFFFF"));
			progressText.setTextColor(Color.parseColor("#4DFFFFFF"));
		} else {
			titleView.setTextColor(Color.parseColor("#4DFFFFFF"));
			progressText.setTextColor(Color.parseColor("#40FFFFFF"));
		}
	}
	
	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}
	
	public int getProgress() {
		return seekBar.getProgress();
	}
	
	public int getMax() {
		return seekBar.getMax();
	}
	
	/**
	 * Replaces any earlier listener; passing null stops notifications, since onStopTrackingTouch
	 * checks for null.
	 */
	public void setOnSeekBarChangeListener(OnProgressStopListener listener2) {
		this.listener = listener2;
	}

	public void setSoundTxt(int textResId) {
		titleView.setText(textResId);
	}
	
	public final void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.merge_sound_progress, this);
		
		titleView = (TextView) findViewById(R.id.txt_sound);
		progressText = (TextView) findViewById(R.id.txt_prg);
		seekBar = (SeekBar) findViewById(R.id.prg_sound);
		// Progress is shown with a % suffix whatever the slider's max is, so the label reads as a
		// true percentage only when max is 100.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				updatePrgTxt(SoundSeekBar.this, seekBar.getProgress() + "%");
				if (listener != null) {
					listener.onProgressStop(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updatePrgTxt(SoundSeekBar.this, progress + "%");
			}
		});
		// Sets the label once here, because attaching the change listener does not report the
		// initial progress.
		setPrgTxt(seekBar.getProgress() + "%");
	}
	
	public interface OnProgressStopListener{
		void onProgressStop(int progress);
	}
}
