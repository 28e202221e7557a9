/*
 * Plays one chat video inside a pager page. onViewCreated binds the views, hands the resume button
 * and spinner to the player container, reads the "url" and "coverUrl" arguments, shows the cover
 * and calls startPlayback. startPlayback replaces any existing player and starts it only while
 * getUserVisibleHint() is true; otherwise it shows the resume button. Player callbacks feed
 * updateProgress and toggle the spinner, control icon and resume button, while seek-bar drags are
 * stored and applied on release. Hiding the page through setUserVisibleHint(false) resets the
 * player and restores the cover.
 */
package com.app.letter.view.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.callback.ScreenUtils2;
import app.letter.gallery.listener.VideoSizeListener;
import app.letter.gallery.listener.VideoStopRunnable;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerEventListener;
import base.common.lang.text.StringConcat;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.user.fra.BaseFra;
import com.app.view.DetachedImageView;
import com.app.view.LowMemImageView;
import com.app.view.VisibilityFrameLayout;
import com.ralviria.recordlib.R;

public class LetterVideoFragment extends BaseFra
          implements View.OnClickListener, MuteControl, PlayerEventListener, SeekBar.OnSeekBarChangeListener, VisibilityFrameLayout.PlayerProgressCallBack
{
	public String coverUrl;
	public ProgressBar loadingProgress;
	public String videoUrl;
	/**
	 * Total length in seconds from the last updateProgress call that had a text view;
	 * onPlayerStopped reuses it to redraw "00:00:00 / total".
	 */
	public int duration;
	public ImageView playbackImageView;
	public LowMemImageView coverImage;
	public TextView progressText;
	public DetachedImageView resumeButton;
	public VisibilityFrameLayout playerContainer = null;
	public KewlPlayerVideoHolder player = null;
	public KewlPlayerVideoSeekBar progressSeekBar;
	/**
	 * Seek-bar position from the last user drag, in the bar's own 0..max scale;
	 * onStopTrackingTouch converts it to a player position.
	 */
	public int seekTargetProgress;
	
	
	
	/**
	 * Handed to player.closeVideo in onBufferUpdate; when run it restarts playback, but does
	 * nothing once the activity is gone or the page is hidden.
	 */
	public Runnable progressUpdater = new Runnable() {
		public void run()
		{
			if (!isActivityAlive() || !getUserVisibleHint())
				return;
			
			startPlaybackDeferred(LetterVideoFragment.this);
		}
	};
	
	
	
	public LetterVideoFragment()
	{
		duration = 0;
	}
	
	
	/**
	 * Fits the container to the video's aspect ratio. Example: 1920x1080 with rotation 0 is
	 * landscape, so height_per_width is 0.5625; on a 1080x2340 screen the height becomes 607 and
	 * topMargin (2340 - 607.5) / 2 = 866, centring the video vertically. A rotation of 90 or 270
	 * flips the landscape test, so the same stream fills the whole container instead.
	 */
	public final void adjustVideoLayout(int width, int height)
	{
		if (player == null || playerContainer == null)
			return;
		
		StringConcat.builder("onScreenChanged: ").append(player.getRotationDegree()).toString();
		
		boolean is_landscape = width >= height;
		
		// video is rotated
		if (player.getRotationDegree() == 90 || player.getRotationDegree() == 270)
			is_landscape = !is_landscape;
		
		if (is_landscape) {
			float height_per_width = height * 1.0f / width;
			int ScreenH = ScreenUtils2.getScreenHeight();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
			layoutParams.height = (int) (ScreenUtils2.getScreenWidth() * height_per_width);
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.topMargin = (int) ((ScreenH - ScreenUtils2.getScreenWidth() * height_per_width) / 2);
			playerContainer.setLayoutParams(layoutParams);
		}
		else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.topMargin = 0;
			playerContainer.setLayoutParams(layoutParams);
		}
	}
	
	
	public static void resizePlayer(LetterVideoFragment fragment, int width, int height)
	{
		fragment.adjustVideoLayout(width, height);
	}
	
	
	/**
	 * Hides the play/pause icon, seek bar and time text and zeroes the bar; used whenever the
	 * video is not playing.
	 */
	public final void resetPlaybackViews()
	{
		playbackImageView.setVisibility(View.GONE);
		progressSeekBar.setVisibility(View.GONE);
		progressSeekBar.setProgress(0);
		progressText.setVisibility(View.GONE);
	}
	
	
	/**
	 * videoUrl must be set before this runs. Any previous player is reset before it is replaced,
	 * so the fragment never keeps two players; the third constructor argument is true for URLs
	 * beginning with "http".
	 */
	public final void startPlayback()
	{
		loadingProgress.setVisibility(View.VISIBLE);
		if (player != null) {
			player.resetPlayback();
		}
		player = new KewlPlayerVideoHolder(getContext(), null, videoUrl.startsWith("http"), true);
		player.setLoadingCallback(this);
		player.setCallback(this);
		
		if (getUserVisibleHint()) {
			player.setVideoPath(videoUrl);
			
			if (player != null && playerContainer != null) {
				player.setmScreenChangedListener(new VideoSizeListener(this));
				// While either dimension is still 0, neither the layout nor the parent view is set
				// here.
				if (player.getmVideoWidth() != 0 && player.getmVideoHeight() != 0) {
					adjustVideoLayout(player.getmVideoWidth(), player.getmVideoHeight());
					player.setParentView(playerContainer);
				}
			}
			player.start();
			coverImage.setVisibility(View.GONE);
			progressSeekBar.setVisibility(View.VISIBLE);
			progressText.setVisibility(View.VISIBLE);
			playbackImageView.setVisibility(View.VISIBLE);
			
		}
		else {
			// Page not visible: show the resume button instead of starting, so off-screen pages
			// stay silent.
			resumeButton.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
			resetPlaybackViews();
		}
	}
	
	
	public static void startPlaybackDeferred(LetterVideoFragment fragment)
	{
		fragment.startPlayback();
	}
	
	
	@Override
	public void onBufferUpdate(int what, int extra)
	{
		// Despite its name, this callback is handled as an error: the UI reset is posted to the
		// main thread, then the player is closed and handed progressUpdater.
		StringConcat.concat("onPlayerError what : ", what, " extra : ", extra);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingProgress.setVisibility(View.VISIBLE);
				resetPlaybackViews();
			}
		});
		
		if (player != null) {
			player.closeVideo(true, progressUpdater);
		}
	}
	
	
	@Override
	public void onPlayerStopped()
	{
		if (playbackImageView != null) {
			playbackImageView.setImageResource(R.drawable.replay_pause);
		}
		
		// Resets the seek bar to 0 and the text to the start time over the known duration.
		updateProgress(0, duration); // update view to initial state
	}
	
	
	@Override
	public void onStop2()
	{
		resumeButton.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
		progressSeekBar.setProgress(100);
		playbackImageView.setImageResource(R.drawable.replay_pause);
	}
	
	
	/**
	 * Both values are in seconds. Example: position 30, duration 120, bar max 100 gives 100 * 30 /
	 * 120 = 25. Negative input is ignored, and a position past the duration leaves the bar
	 * unchanged; multiplying before dividing keeps integer precision.
	 */
	public void updateProgress(int progressPosition, int duration)
	{
		if (progressPosition < 0 || duration < 0)
			return;
		
		if (progressText != null) {
			this.duration = duration;
			String progress = String.format("%s / %s", formatTime(progressPosition), formatTime(duration));
			progressText.setText(progress);
		}
		
		if (progressSeekBar != null && progressPosition <= duration) {
			int total = (duration > 0) ? (progressSeekBar.getMax() * progressPosition / duration) : 0;
			progressSeekBar.setProgress(total);
		}
	}
	
	
	/**
	 * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, "01:02:05". A negative value
	 * returns null, but updateProgress filters negatives before calling it.
	 */
	public String formatTime(int second)
	{
		
		if (second < 0) {
			return null;
		}
		String formatString = "";
		
		int seconds = second % 60;
		int minutes = second / 60;
		int hours = minutes / 60;
		minutes = minutes % 60;
		
		formatString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		
		return formatString;
		
		
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case com.joyinme.cheezlive.R.id.iv_video_resume:
				resumeButton.setVisibility(View.GONE);
				playbackImageView.setImageResource(R.drawable.replay_start);
				// A player with no parent view is rebuilt through startPlayback; otherwise the
				// existing one just resumes.
				if (player.getParent() == null) {
					startPlayback();
				}
				else
					player.start();
				break;
			case com.joyinme.cheezlive.R.id.video_playback_image_view:
				if (player != null) {
					if (player.isPlaying()) {
						// Pausing happens only when the player allows it; otherwise the tap leaves
						// playback and the icon unchanged.
						if (player.canPause()) {
							player.pause();
							playbackImageView.setImageResource(R.drawable.replay_pause);
						}
					}
					else {
						if (player.getParent() == null) {
							startPlayback();
						}
						else
							player.start();
						resumeButton.setVisibility(View.GONE);
						
						playbackImageView.setImageResource(R.drawable.replay_start);
						coverImage.setVisibility(View.GONE);
						
					}
				}
				break;
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The root view is kept across view recreation and inflated once; the empty click listener
		// makes the root consume taps so they do not reach views behind it.
		if(rootView == null){
			rootView = inflater.inflate(com.joyinme.cheezlive.R.layout.activity_letter_chat_video_detail, container, false);
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
				
				}
			});
		}
		return rootView;
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the player when the fragment is destroyed.
		if (player != null) {
			player.resetPlayback();
		}
	}
	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only user drags are recorded, so setProgress calls from updateProgress do not overwrite
		// the seek target.
		if (seekBar.equals(progressSeekBar) && fromUser) {
			// record target position
			seekTargetProgress = progress;
		}
	}
	
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	
	}
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		if (seekBar.equals(progressSeekBar)) {
			if (seekTargetProgress < 0) {
				return;
			}
			
			if (player != null && player.getDuration() > 0) {
				// Cast to long before multiplying so a long duration times the target cannot
				// overflow int. Example: duration 200000, target 25, max 100 gives 50000.
				long newprogress = (long) player.getDuration() * seekTargetProgress / seekBar.getMax();
				player.seekTo((int) newprogress);
			}
		}
	}
	
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// The container gets the resume button and spinner so it can toggle them itself.
		playerContainer = ((VisibilityFrameLayout) rootView.findViewById(com.joyinme.cheezlive.R.id.layout_player_container));
		playerContainer.setStopVisible(true);
		playerContainer.setPlayerProgressCallBack(this);
		
		coverImage = ((LowMemImageView) rootView.findViewById(com.joyinme.cheezlive.R.id.iv_cover));
		resumeButton = ((DetachedImageView) rootView.findViewById(com.joyinme.cheezlive.R.id.iv_video_resume));
		playerContainer.setVideoResum(resumeButton);
		resumeButton.setOnClickListener(this);
		
		playbackImageView = (ImageView) rootView.findViewById(com.joyinme.cheezlive.R.id.video_playback_image_view);
		progressSeekBar = (KewlPlayerVideoSeekBar) rootView.findViewById(com.joyinme.cheezlive.R.id.seekbar_video_progress);
		progressText = (TextView) rootView.findViewById(com.joyinme.cheezlive.R.id.video_playback_progress_txt);
		loadingProgress = (ProgressBar) rootView.findViewById(com.joyinme.cheezlive.R.id.progress_video_load);
		playerContainer.setVideoProgress(loadingProgress);
		
		playbackImageView.setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(this);
		
		
		// Posted 200 ms ahead, so it runs after the startPlayback call below.
		mainHandler.postDelayed(new VideoStopRunnable(this), 200L);
		
		// data and picture load
		Bundle args = getArguments();
		if (args != null) {
			// Missing keys fall back to an empty string; without arguments at all videoUrl stays
			// unset.
			videoUrl = args.getString("url", "");
			coverUrl = args.getString("coverUrl", "");
		}
		coverImage.displayImage(coverUrl, 0);
		startPlayback();
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This can arrive before onViewCreated, hence the null checks on the player and views.
		if (!isVisibleToUser) {
			// don't play if not visible in ViewPager
			
			if (player != null) {
				player.resetPlayback();
			}
			
			if (playbackImageView != null && coverImage != null) {
				coverImage.setVisibility(View.VISIBLE);
				resumeButton.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				resetPlaybackViews();
			}
		}
	}
	
	
	@Override
	public void onTimeUpdate(long already, long total)
	{
		// Milliseconds are turned into seconds, with the position clamped to the total. Example:
		// already 45500, total 120000 gives 45 of 120.
		if (player.isPlaying() && already >= 0 && total > 0) {
			updateProgress((int) ((already > total ? total : already) / 1000), (int) (total / 1000));
		}
	}
	
	
	@Override
	public void onSizeChanged(int width, int height)
	{
	
	}
	
	
	@Override
	public void setMuted(boolean muted)
	{
		// Posted to the main thread: true shows the loading spinner and false hides it.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingProgress != null) {
					if (muted)
						loadingProgress.setVisibility(View.VISIBLE);
					else
						loadingProgress.setVisibility(View.GONE);
				}
			}
		});
	}
	
	
	@Override
	public void onStart3()
	{
		// Hides the loading spinner on the main thread once the player reports it has started.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (loadingProgress != null) {
					loadingProgress.setVisibility(View.GONE);
				}
			}
		});
	}
}
