/*
 * Music trimming bar: a disabled progress bar shows playback while a second seek bar picks the cut
 * start, with start and end time labels beside them. bindPlayer sizes both bars to the track
 * duration, makes touches near the right end of the cut bar seek the player to the cut position,
 * and creates the PlaybackTask whose ticks keep the display in sync; nothing in this class
 * schedules that task.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.callback.ScreenUtils2;

import com.app.shortvideo.view.adapter.SongAdapter;
import com.joyinme.cheezlive.R;

import java.util.TimerTask;

public class TailorBar extends LinearLayout {

	public TextView startTimeView;
	public TextView endTimeView;
	public SeekBar tailorBar;
	public SeekBar progressBar;
	public TimerTask timerTask;

	public TailorBar(Context context) {
		super(context);
	}

	public TailorBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TailorBar(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Formats as mm:ss from the whole minutes and the millisecond remainder within the minute; the
	 * remainder is left-padded to five digits and its first two are kept, e.g. 75500 ms gives 01
	 * and 15500, so 01:15, and 5000 ms gives 00:05.
	 */
	public static String formatTime(final long milliseconds) {
		long minutes = milliseconds / (1000 * 60);
		String minuteText = "" + minutes;

		long seconds = milliseconds % (1000 * 60);
		String secondsText = "" + seconds;

		if (minuteText.length() < 2) {
			minuteText = "0" + minutes;
		}

		// Pad the millisecond remainder to five digits so the first two are the seconds
		switch (secondsText.length()) {
			case 4: {
				secondsText = "0" + seconds;
				break;
			}
			
			case 3: {
				secondsText = "00" + seconds;
				break;
			}
			
			case 2: {
				secondsText = "000" + seconds;
				break;
			}
			
			case 1: {
				secondsText = "0000" + seconds;
				break;
			}

		}

		return minuteText + ":" + secondsText.trim().substring(0, 2);
	}
	
	/**
	 * Requires a non-null player with a loaded track, because the duration is read directly once
	 * the listener is set.
	 */
	public void bindPlayer(final SongAdapter.PlaybackState player) {
		tailorBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (player != null 
						&& player.player != null 
						&& player.player.getDuration() != 0) {

					// Touches near the right end of the bar seek the player to the cut position
					int[] positions = new int[2];
					tailorBar.getLocationInWindow(positions);
					final int barLen = tailorBar.getWidth();
					// barRight is a window x coordinate 5 dp inside the bar's right end. The touch
					// zone to its left is 1% of barRight for tracks over a minute, and otherwise
					// barRight * 3000 / duration, e.g. 100 px for a barRight of 1000 and a 30000
					// ms track.
					final int barRight = positions[0] + barLen - ScreenUtils2.toPx(5.0F);
					final int duration = player.player.getDuration();
					int msMaxCut = duration - 60 * 1000;
					int extraLen = 0;
					
					if (msMaxCut > 0) {
						float cutPercent = 0.01f;
						extraLen = (int) (barRight * cutPercent);
					} else {
						int cutMs = 3000;
						extraLen = barRight * cutMs / duration;
					}
					
					// Returning true consumes the touch, so the seek bar does not move; touches
					// outside the zone return false and drag normally.
					if (barRight - event.getRawX() <= extraLen) {
						int progress = tailorBar.getProgress();
						player.player.seekTo(progress);
						return true;
					}
				}
				return false;
			}
		});
		final int duration = player.player.getDuration();
		endTimeView.setText(formatTime(duration));
		progressBar.setMax(duration);
		tailorBar.setMax(duration);
		timerTask = new PlaybackTask(this, player, duration);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		progressBar = (SeekBar) findViewById(R.id.music_progress_bar);
		progressBar.setEnabled(false);
		tailorBar = (SeekBar) findViewById(R.id.music_tailor_bar);
		tailorBar.setProgress(1);
		tailorBar.setProgress(0);
	}
	
	public SeekBar getTailor() {
		return tailorBar;
	}
	
	public TimerTask getTimerTask() {
		return timerTask;
	}
}
