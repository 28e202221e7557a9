/*
 * Lets the user pick a cover frame for a generated short video. Once ShortVideoGenerateManager
 * reports success, a strip of 40dp screenshots is built for the SoundEffectBar, and the video
 * loops on the SurfaceView through Mp4InputProcessor, GLRenderer and SurfaceWrapper. Dragging the
 * bar seeks playback; releasing it generates three cover frames at that fraction and loops them in
 * an AnimationDrawable over the surface. Volumes and seek time captured in onCreate are muted
 * while choosing and restored on OK or on generation failure. Screenshot callbacks reach the UI by
 * posting to mainHandler.
 */
package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.fragment.listener.ProcessorInfoListener;
import app.live.fragment.listener.ScreenShotProgressListener;
import app.net.callback.ScreenUtils2;
import app.net.callback.BaseUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.util.MediaEditHelper;

import java.util.ArrayList;
import java.util.List;

public class PublishChooseVideoFragment extends EditBaseFra implements View.OnClickListener, SurfaceHolder.Callback {
	public ImageView okButton;
	public SoundEffectBar effectBar;
	public MediaEditHelper editHelper;
	public GenerateScreenShots screenShots;
	public ImageView coverView;
	public String videoPath;
	public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();
	public GLRenderer renderer;
	public Mp4InputProcessor player;
	public TextView tipsView;
	public boolean paused;
	public View rootView21;
	public AnimationDrawable coverAnimation;
	public SurfaceView surfaceView;
	public int seekTime;

	/**
	 * Decoded cover bitmaps in generation order; playCoverAnimation turns them into frames.
	 */
	public List<Bitmap> coverFrames;
	public float originalVolume;
	public float bgmVolume;
	/**
	 * Progress at the last seek, used to throttle dragSeek calls.
	 */
	public int lastProgress;

	/**
	 * cutTime is a fraction of the duration; a negative value uses a fixed 0.3f instead. E.g.
	 * getDurationMs() 10000 and cutTime 0.5 give setCutTime(5.0). Old frames are cleared first so
	 * ScreenShotCallback fills an empty list with the three new shots written to the cover
	 * animation paths.
	 */
	public final void generateCover(float cutTime, boolean playAnimation) {
		if (cutTime < 0) {
			editHelper.setCutTime(0.3f);
		} else {
			editHelper.setCutTime(editHelper.getDurationMs() * cutTime / 1000);
		}
		clearCoverFrames();
		screenShots.setCutCoverTime(cutTime);
		screenShots.generateScreenShotsPicture(getContext(), cutTime, 3, BaseUtils.getUriFromFile(videoPath), editHelper.getWidth(), editHelper.getHeight(), editHelper.getCoverAnimationPaths(),
				new ScreenShotCallback(this, playAnimation), 132);
	}

	/**
	 * Registered in onCreate and removed in onDestroy. On success it takes the generated output
	 * path and posts the muting and strip generation to mainHandler.
	 */
	public ShortVideoGenerateManager.GenFileListener generateListener = new ShortVideoGenerateManager.GenFileListener() {

		@Override
		public void onGenerated(final ShortVideoGenerateManager.ShortVideoTask task) {
			videoPath = task.client.getMediaRecHelper().getOutputPath();
			String.format("onGenFileListener onSuccess: ");
			String.format("taskid: %s", task.taskId);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					editHelper.setOriginalVolume(0);
					editHelper.setBgmVolume(0);
					generateScreenShots();
				}
			});
			surfaceView.setZOrderMediaOverlay(true);
		}

		@Override
		public void onGenerateFailed(ShortVideoGenerateManager.ShortVideoTask task, int errcode, String errmsg) {
			String.format("onGenFileListener  onFailure: ");
			// Failure restores the saved settings and leaves the picker, as with a back step.
			onEditPrepare();
		}
	};

	/**
	 * Deletes the last three cover pictures, puts back the volumes and seek time saved in
	 * onCreate, hides the publish fragment and drops the loading state.
	 */
	@Override
	public void onEditPrepare(){
		screenShots.deleteLastPic(3, editHelper.getCoverAnimationPaths());
		editHelper.setOriginalVolume(originalVolume);
		editHelper.setSeekTime(seekTime);
		editHelper.setBgmVolume(bgmVolume);
		if(activity != null && activity instanceof VideoEditActivity) {
			((VideoEditActivity)activity).showPublishFragment(false);
		}
		cancelLoading();
	}

	public final void generateScreenShots() {
		// Emptied in place because the same list, taken from the helper, is passed on as the
		// target for the new thumbnails and later handed to the bar.
		while(!editHelper.getSoundScreenShotList().isEmpty()){
			editHelper.getSoundScreenShotList().remove(0);
		}
		String.format("generateScreenShot: videopath = %s", editHelper.getOutputPath());
		// Thumbnails are 40dp square, matching the sound effect bar strip.
		screenShots.generateScreenShotsPicture(getContext(), -1,2, BaseUtils.getUriFromFile(videoPath), ScreenUtils2.dp2px(40),ScreenUtils2.dp2px(40), editHelper.getSoundScreenShotList(), new ScreenShotProgressListener(this),12);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		String.format("onCreate: ");
		super.onCreate(savedInstanceState);
		flagReady = true;
		ShortVideoGenerateManager.getInstance().addGenFileListener(generateListener);

		editHelper = getMediaEditHelper();
		screenShots = new GenerateScreenShots(editHelper);
		coverFrames = new ArrayList<>();
		coverAnimation = new AnimationDrawable();

		// Captured before any path mutes the helper, so onClick and onEditPrepare can restore what
		// the user had.
		originalVolume = editHelper.getOriginalVolume();
		bgmVolume = editHelper.getBgmVolume();
		seekTime = editHelper.getSeekTime();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView21 = inflater.inflate(R.layout.activity_publish_choose_cover, container, false);
		okButton = (ImageView) rootView21.findViewById(R.id.iv_ok);
		effectBar = (SoundEffectBar) rootView21.findViewById(R.id.bar_sound_effect);
		effectBar.setSeekBarType(2);
		tipsView = rootView21.findViewById(R.id.tv_tips);
		okButton.setOnClickListener(this);
		coverView = (ImageView) rootView21.findViewById(R.id.image_cover_view);
		coverView.setScaleType(ImageView.ScaleType.FIT_XY);
		surfaceView = (SurfaceView) rootView21.findViewById(R.id.surface_cover_view);
		// surfaceChanged builds the player once a sized surface exists.
		surfaceView.getHolder().addCallback(this);
		initCover();
		return rootView21;
	}

	public void initCover() {
		// Until generation succeeds, only the loading state is shown; generateListener starts the
		// strip later.
		if (ShortVideoGenerateManager.getInstance().isGenerateSucceeded()) {
			String.format("register: generateScreenshot");
			if (videoPath == null || videoPath.isEmpty()) {
				videoPath = editHelper.getOutputPath();
			}
			String.format("isNeedCreateCover: = %b", editHelper.isNeedCreateCover());
			// A cover already made skips loading and just shows the OK button; onResume then
			// replays the saved frames.
			if (!editHelper.isNeedCreateCover()) {
				okButton.setVisibility(View.VISIBLE);
				return;
			}
			editHelper.setOriginalVolume(0);
			editHelper.setBgmVolume(0);
			generateScreenShots();
		}
		showLoading();
		setControlsVisibility(View.INVISIBLE);
	}

	public final void clearCoverFrames() {
		// A fresh AnimationDrawable replaces the old one because addFrame only appends, so reusing
		// it would replay old frames with the new ones. If coverAnimation is already null, none is
		// created.
		if (coverAnimation != null) {
			coverAnimation.stop();
			coverAnimation = null;
			coverAnimation = new AnimationDrawable();
		}
		while (!coverFrames.isEmpty()) {
			Bitmap frame = coverFrames.get(0);
			coverFrames.remove(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopPlayers();
		String.format("onDestroy: ");
		if (screenShots != null) {
			screenShots.release();
		}
		// Nulling first makes clearCoverFrames skip making a new drawable during teardown.
		coverAnimation = null;
		clearCoverFrames();
		ShortVideoGenerateManager.getInstance().removeGenFileListener(generateListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Lets onResume tell a return from pause apart from the first resume.
		paused = true;
		if(coverAnimation != null) {
			coverAnimation.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String.format("onResume: ");
		// Acts only when the cover was already made and generation succeeded. On first resume,
		// saved cover paths are decoded and replayed with the bar set up; with none saved, a cover
		// is generated at the default time without animation. After a pause the existing animation
		// just restarts.
		if (!editHelper.isNeedCreateCover()) {
			if (ShortVideoGenerateManager.getInstance().isGenerateSucceeded()) {
				editHelper.setOriginalVolume(0);
				editHelper.setBgmVolume(0);
				if (!paused) {
					if (editHelper.getCoverAnimationPaths().size() > 0) {
						layoutSurfaceView();
						for (int i = 0; i < editHelper.getCoverAnimationPaths().size(); i++) {
							coverFrames.add(BitmapFactory.decodeFile(editHelper.getCoverAnimationPaths().get(i)));
						}
						playCoverAnimation();
						setupEffectBar();
					} else {
						generateCover(-1, false);
					}
				} else {
					if(coverAnimation != null) {
						coverAnimation.start();
					}
				}
			}
		}
		paused = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		String.format("surfaceCreated: ");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		String.format("surfaceChanged: width = " + width + " height = " + height);
		// The wrapper always gets the surface; the player is built only after generation succeeded
		// and the surface has a nonzero width.
		surfaceWrapper.surfaceReady(holder.getSurface(), width, height);
		if (!ShortVideoGenerateManager.getInstance().isGenerateSucceeded() || width == 0) {
			return;
		}
		// Stopping first keeps repeated size changes from leaving several players and renderers
		// running.
		stopPlayers();
		// The renderer is sized to the video, not to the surface passed in.
		width = editHelper.getWidth();
		height = editHelper.getHeight();
		editHelper.setOriginalVolume(0);
		editHelper.setBgmVolume(0);
		String.format("createPlayer: ");
		player = new Mp4InputProcessor();
		player.setMediaEditHelper(editHelper);

		player.setDataSource(BaseUtils.getUriFromFile(videoPath), "");
		player.setPlayMode(2);
		player.setLoop(true);
		renderer = new GLRenderer(width, height, 0);
		renderer.addFrameListener(surfaceWrapper);
		renderer.start();
		player.setSurfaceProcessor(renderer);
		player.setInfoListener(new ProcessorInfoListener(this));
		player.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		String.format("surfaceDestroyed: ");
		surfaceWrapper.surfaceDestroyed(holder.getSurface());
	}

	/**
	 * All three accessors return the same mainHandler.
	 */
	public static Handler getHandler(PublishChooseVideoFragment fragment) {
		return fragment.mainHandler;
	}

	public static Handler getShotHandler(PublishChooseVideoFragment fragment) {
		return fragment.mainHandler;
	}

	public static Handler getCoverHandler(PublishChooseVideoFragment fragment) {
		return fragment.mainHandler;
	}

	public static void applyCoverTime(PublishChooseVideoFragment fragment, float cutTime, boolean needRefresh) {
		fragment.generateCover(cutTime, needRefresh);
	}

	public static void setupEffectBarOf(PublishChooseVideoFragment fragment) {
		fragment.setupEffectBar();
	}

	/**
	 * Shows the controls, sizes the views, gives the bar the screenshot strip and restores its
	 * saved position before listening. Setting needCreateCover to false makes later onResume and
	 * initCover calls take the already-made path.
	 */
	public final void setupEffectBar() {
		setControlsVisibility(View.VISIBLE);
		layoutSurfaceView();
		String.format("setEffectBar: ");
		effectBar.setScreenShotList(editHelper.getSoundScreenShotList());
		effectBar.getSeekBar().setProgress(editHelper.getSeekTime());

		effectBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Seeks only after progress moves more than 30 from the last seek, e.g. last 100:
				// 120 does nothing, 140 seeks. The fraction scales the duration, so progress 500
				// of max 1000 seeks to half.
				if (Math.abs(lastProgress - progress) > 30) {
					float cutTime = (float) seekBar.getProgress() / seekBar.getMax();
					if(player != null) {
						int currentPlayTime = (int) (player.getMediaInfoParser().getDurations() * cutTime);
						String.format("onProgressChanged: currentPlayTime = " + currentPlayTime);
						player.dragSeek(currentPlayTime, Integer.MAX_VALUE, true);
					}
					lastProgress = progress;
				}
				// Hiding the still cover lets the playing surface show while dragging.
				if (coverView.getVisibility() == View.VISIBLE) {
					coverView.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				String.format("onStopTrackingTouch: ");
				// On release the cover view reappears empty until new frames arrive, a cover is
				// generated at the release fraction with animation, and the progress is saved as
				// seek time.
				if (coverView.getVisibility() == View.INVISIBLE) {
					coverView.setVisibility(View.VISIBLE);
					coverView.setImageDrawable(null);
				}

				float cutTime = (float) seekBar.getProgress() / seekBar.getMax();
				applyCoverTime(PublishChooseVideoFragment.this, cutTime, true);
				showLoading();
				editHelper.setSeekTime(seekBar.getProgress());
			}
		});
		editHelper.setNeedCreateCover(false);
	}

	/**
	 * Cover and surface get identical sizes chosen by aspect ratio: portrait 198x350dp, square
	 * 265x265dp, landscape 360x202dp. All three are scaled by 0.8 (truncated to int) when
	 * the screen is under 1000 px high. If width and height are both 0, the ratio is NaN, no branch
	 * matches, and both views get size 0.
	 */
	public final void layoutSurfaceView() {
		String.format("setSurfaceViewPara: width = %d heigh = %d", editHelper.getWidth(), editHelper.getHeight());
		RelativeLayout.LayoutParams coverViewPara = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
		RelativeLayout.LayoutParams surfaceViewPara = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		int svWidth = 0, svHeight = 0, topMargin = 0;
		// E.g. 720x1280 gives about 1.78, so the portrait size is used.
		if ((float) editHelper.getHeight() / editHelper.getWidth() > 1) {
			String.format("surface > 1: " + editHelper.getWidth() / editHelper.getHeight());
			svWidth = ScreenUtils2.dp2px(198);
			svHeight = ScreenUtils2.dp2px(350);
			topMargin = ScreenUtils2.dp2px(6);
		} else if ((float) editHelper.getHeight() / editHelper.getWidth() == 1) {
			String.format("surface = 1: " + editHelper.getWidth() / editHelper.getHeight());
			svWidth = ScreenUtils2.dp2px(265);
			svHeight = ScreenUtils2.dp2px(265);
			topMargin = ScreenUtils2.dp2px(60);
		} else if ((float) editHelper.getHeight() / editHelper.getWidth() < 1) {
			String.format("surface < 1: " + editHelper.getWidth() / editHelper.getHeight());
			svWidth = ScreenUtils2.dp2px(360);
			svHeight = ScreenUtils2.dp2px(202);
			topMargin = ScreenUtils2.dp2px(100);
		}

		if (BloodEyeApplication.screenHeight < 1000) {
			svWidth *= 0.8;
			svHeight *= 0.8;
			topMargin *= 0.8;
		}
		coverViewPara.height = svHeight;
		coverViewPara.width = svWidth;
		coverViewPara.setMargins(0, topMargin, 0, 0);
		coverViewPara.setMarginStart(0);
		coverViewPara.setMarginEnd(0);

		surfaceViewPara.height = svHeight;
		surfaceViewPara.width = svWidth;
		surfaceViewPara.setMargins(0, topMargin, 0, 0);
		surfaceViewPara.setMarginStart(0);
		surfaceViewPara.setMarginEnd(0);
	}

	/**
	 * Each call appends every frame at 120 ms and loops forever, so the drawable should be fresh
	 * from clearCoverFrames or frames repeat.
	 */
	public void playCoverAnimation() {
		if (coverAnimation == null) {
			return;
		}

		for (int i = 0; i < coverFrames.size(); i++) {
			coverAnimation.addFrame(new BitmapDrawable(coverFrames.get(i)), 120);
		}
		coverAnimation.setOneShot(false);
		coverView.setImageDrawable(coverAnimation);
		coverAnimation.start();
	}

	/**
	 * Stops both but keeps the references; surfaceChanged replaces them.
	 */
	public final void stopPlayers() {
		if (player != null) {
			String.format("stopPlayer: mplayer");
			player.stop();
		}
		if (renderer != null) {
			String.format("stopPlayer: renderer");
			renderer.stop();
		}
	}

	public void setControlsVisibility(int visibility) {
		tipsView.setVisibility(visibility);
		effectBar.setVisibility(visibility);
	}

	/**
	 * Deletes the first three start pictures, restores the saved volumes and shows the publish
	 * fragment, the reverse of what onEditPrepare does on failure.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_ok) {
			screenShots.deleteStartPic(3, editHelper.getCoverAnimationPaths());
			editHelper.setOriginalVolume(originalVolume);
			editHelper.setBgmVolume(bgmVolume);
			setActivityEnabled(true);
			String.format("onClick: ");
		}
	}

	public final void setActivityEnabled(boolean enable){
		if(activity != null && activity instanceof VideoEditActivity){
			((VideoEditActivity)activity).showPublishFragment(enable);
		}
	}

	/**
	 * Static class with an explicit fragment reference; playAnimation decides whether frames play
	 * once generation ends.
	 */
	public static class ScreenShotCallback implements GenerateScreenShots.GenerateScreenShotsProgressCallback {

		public final PublishChooseVideoFragment outer;
		public final boolean playAnimation;

		public ScreenShotCallback(PublishChooseVideoFragment fragment, boolean playAnimation) {
			this.outer = fragment;
			this.playAnimation = playAnimation;
		}

		@Override
		public void onProgress(long currentTime, long totalTime) {
		}

		@Override
		public void onOneShortCutGen(String path) {
			String.format("onOneShortCutGen: path =%s", path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			outer.coverFrames.add(bitmap);
		}

		@Override
		public void generateShortCutOver(boolean success) {
			String.format("generateShortCutOver2: success = %b", Boolean.valueOf(success));
			// Completion is posted to mainHandler so the view work in CoverOverTask runs there.
			PublishChooseVideoFragment.getCoverHandler(outer).post(new CoverOverTask(this, success));
		}


		public static class CoverOverTask implements Runnable {

			public final ScreenShotCallback callback;
			public final boolean success;

			public CoverOverTask(ScreenShotCallback callback, boolean success) {
				this.callback = callback;
				this.success = success;
			}

			@Override
			public void run() {
				callback.outer.cancelLoading();
				if (success) {
					if (callback.playAnimation) {
						callback.outer.playCoverAnimation();
					}
					// 设置音乐条
					PublishChooseVideoFragment.setupEffectBarOf(callback.outer);
				} else {
					callback.outer.setControlsVisibility(View.VISIBLE);
					String.format("generateShortCutOver2: success = false");
				}
			}
		}
	}
}
