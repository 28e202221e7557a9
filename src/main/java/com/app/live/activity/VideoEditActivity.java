/*
 * Runs the short-video editor: onCreate reads the intent extras, probes the clip to size the
 * preview, and builds the MediaEditHelper that the presenters, the processor and the publish step
 * all share. Each surfaceChanged builds an Mp4InputProcessor feeding a GLRenderer that draws into
 * surfaceWrapper. surfaceDestroyed hands the player controller back to the helper, so reverse and
 * effect settings carry over to the next surface. The toolbar buttons swap one edit fragment at a
 * time into a shared container through replaceFragment, and closeCurrentFragment removes it and
 * resumes playback. Publishing bakes sticker rotation into the bitmaps, pauses playback and queues
 * a generation task whose outcome depends on editType.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.log2.CommonStrings;
import app.live.uplive.EditProgressListener;
import app.live.uplive.VideoGenerateListener2;
import app.live.uplive.ScreenShotCallback;
import app.live.uplive.VideoEditListener;
import app.live.uplive.VideoEditTouchListener;
import app.live.uplive.VideoGenerateListener;
import app.live.uplive.VideoPauseTask;
import app.live.uplive.WrapTextListener;
import app.share.LiveUtils;
import app.analytics.KewlReport;
import app.bgm.BgmPresenter;
import app.bgm.FeedPresenter;
import app.bgm.VoiceChangePresenter;
import app.stream.model.MediaEntry;
import app.live.ui.StickerTouchHandler;
import app.api.UserSession;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.fragment.ChartletFragment;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.live.activity.fragment.SongLocalMusicFra;
import com.app.live.activity.fragment.SongSearchFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.activity.fragment.SoundEditFra;
import com.app.live.activity.fragment.SpecialEffectsFra;
import com.app.live.activity.fragment.TextCharletFragment;
import com.app.live.activity.fragment.VoiceChangeFra;
import com.app.notification.NotiShowConfig;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.shortvideo.view.FullScreenLayout;
import com.app.user.account.AccountInfo;
import com.app.view.PressAlphaImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.model.base.WrapText;
import com.ralviria.recordlib.service.model.processor.AVSplicer;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.model.processor.MediaPlayerController;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;
import com.ralviria.recordlib.service.util.MediaRecHelper;
import com.torrovex.tasksystem.TaskBaseActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as its own click listener for every toolbar button and as the preview surface's callback.
 * It also receives stickers from FeedPresenter through onCoverReady and finished text from
 * TextCharletFragment through onTextResult.
 */
public class VideoEditActivity extends TaskBaseActivity implements View.OnClickListener, SurfaceHolder.Callback, FeedPresenter.CoverView, TextCharletFragment.OnTextEditListener {
   public GenerateScreenShots screenShotGenerator;
   /**
    * The 360x640 defaults are overwritten in onCreate, first by the size in editVideoInfo and then
    * by the probed video size if the file has a video track.
    */
   public int videoWidth = 360;
   public int videoHeight = 640;
   /**
    * previewLeft/Top/Right/Bottom are only set for landscape or square clips. onWindowFocusChanged
    * passes them to the helper as the preview rectangle.
    */
   public int previewLeft;
   public int previewTop;
   public int previewRight;
   public int previewBottom;
   public int videoRotation = 0;
   public Mp4InputProcessor mp4Processor;
   public GLRenderer glRenderer;
   /**
    * Created once and kept for the whole activity, so every surface recreation reuses the same
    * wrapper and only calls surfaceReady/surfaceDestroyed on it.
    */
   public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();
   /**
    * Read from the "param_from" extra (default 0) and forwarded to the publish fragment as "from".
    */
   public int fromSource = 0;
   /**
    * Read from the "param_type" extra (default 1) and restored from saved state. It selects the
    * publish flow and is reported as source 1 when it is 1 and as 2 for any other value.
    */
   public int editType = 1;
   public BaseMediaHelper.EditVideoInfo editVideoInfo;
   public String extraTag;
   public ViewGroup allContainer;
   public ViewGroup editFunctionLayout;
   public FullScreenLayout fullScreenLayout;
   public SurfaceView previewSurface;
   public View previewView;
   public View fragmentBg;
   public ViewGroup funcContainer;
   public ImageView backButton;
   public ImageView publishButton;
   public PressAlphaImageView soundButton;
   public PressAlphaImageView effectButton;
   public PressAlphaImageView musicButton;
   public PressAlphaImageView textButton;
   public PressAlphaImageView imageButton;
   public ViewGroup songButtonLayout;
   public AsyncCircleImageView musicCover;
   public TextView musicNameText;
   public ImageView musicCircle;
   public ImageView deleteButton;
   /**
    * Holds the sticker list across a stop or a saved-state restore. surfaceChanged swaps it back
    * into the overlay once a new surface exists.
    */
   public ArrayList<WrapBitmap> savedChartlets;
   public ImageView playButton;
   /**
    * Delete target in the button's parent coordinates, rebuilt by updateDeleteRect.
    */
   public Rect deleteArea;
   /**
    * The fragment that replaceFragment shows in the function container. It is null when no edit
    * panel is open, and onBackPressed relies on that to decide whether to finish.
    */
   public EditBaseFra currentFragment;
   public SoundEditFra soundEditFragment;
   public SongSelectFra songSelectFragment;
   public SongLocalMusicFra localMusicFragment;
   public SongSearchFra songSearchFragment;
   public SpecialEffectsFra effectsFragment;
   public VoiceChangeFra voiceChangeFragment;
   public ChartletFragment chartletFragment;
   public TextCharletFragment textFragment;
   public PublishShortVideoFragment publishFragment;
   public BgmPresenter bgmProcessor;
   public VoiceChangePresenter trimHelper;
   public FeedPresenter effectStore;
   public MediaEditHelper mediaEditHelper;
   public StickerTouchHandler chartletOverlay;
   /**
    * Incremented on each publish to make the task id string unique within this activity.
    */
   public int taskId;
   public SongSelectFra.MusicInfo musicInfo;
   /**
    * Registered with ShortVideoGenerateManager at most once. Whichever publish branch registers
    * first decides its type, and onDestroy unregisters it.
    */
   public ShortVideoGenerateManager.GenFileListener generateListener;
   public String shortVideoTag;
   public String shortListTag;
   /**
    * isPaused is true while playback was stopped on purpose, by togglePlay or publish. playState
    * records who stopped it: 0 playing, 1 paused by publish, 2 paused by togglePlay.
    * surfaceChanged uses both fields to re-pause a newly built processor.
    */
   public boolean isPaused;
   public int playState;
   public Bitmap deleteOnBitmap;

   /**
    * The delete hit area is taken from the button's laid-out bounds with padding applied. It is
    * recomputed from surfaceCreated and on every sticker drag (onStickerDragged).
    */
   public final void updateDeleteRect() {
       // Example: a button spanning 100..200 horizontally with 10 px start and end padding gives a
       // hit area from 110 to 190.
       this.deleteArea = new Rect(this.deleteButton.getLeft() + this.deleteButton.getPaddingStart(), this.deleteButton.getTop() + this.deleteButton.getPaddingTop(), this.deleteButton.getRight() - this.deleteButton.getPaddingEnd(), this.deleteButton.getBottom() - this.deleteButton.getPaddingBottom());
   }

   @Override
   public void onCoverReady(WrapBitmap chartlet) {
       // The overlay only exists after the first surfaceChanged, so a cover delivered before then
       // is dropped.
       if (chartlet != null && this.chartletOverlay != null) {
           this.chartletOverlay.addBitmap(chartlet);
       }

   }

   /**
    * Returns the paused state after toggling. With no processor yet, nothing changes and the
    * current isPaused is returned.
    */
   public boolean togglePlay() {
       if (this.mp4Processor != null) {
           if (this.mp4Processor.isPlaying()) {
               this.mp4Processor.pause();
               this.isPaused = true;
               this.playState = 2;
           } else {
               this.mp4Processor.goOnPlay(true);
               this.isPaused = false;
               this.playState = 0;
           }
       }

       return this.isPaused;
   }

   /** Records whether an edit fragment left playback paused (as togglePlay reports it). */
   public void setActivityFlag(boolean paused) {
       this.isPaused = paused;
   }

   public BgmPresenter getBgmProcessor() {
       return this.bgmProcessor;
   }

   /**
    * Set on each publish, and left null when createTask returns null.
    */
   public ShortVideoGenerateManager.ShortVideoTask generateTask;

   public FeedPresenter getEffectStore() {
       return this.effectStore;
   }

   public MediaEditHelper getMediaEditHelper() {
       return this.mediaEditHelper;
   }

   public Mp4InputProcessor getMp4Processor() {
       return this.mp4Processor;
   }

   public int getEditType() {
       return this.editType;
   }

   public SongSelectFra getSongSelectFragment() {
      return this.songSelectFragment;
   }

   public VoiceChangePresenter getTrimHelper() {
      return this.trimHelper;
   }

    public void hideAllContainer() {
        this.allContainer.setVisibility(View.GONE);
    }

   @Override
   public int getTaskId() {
      return this.taskId;
   }

    public void refreshChartletBitmaps() {
        // Rebuilds each displayed sticker from its original at the last scale and moves it back to
        // the location recorded at publish, which reverses the rotation baked in by the publish
        // click. It needs originals and bitmaps to be index-aligned, with at least as many
        // originals as bitmaps.
        if (this.chartletOverlay != null && this.chartletOverlay.originals.size() > 0 && this.chartletOverlay.bitmaps.size() > 0) {

            for (int i = 0, size = this.chartletOverlay.bitmaps.size(); i < size; ++i) {
                WrapBitmap chartlet = this.chartletOverlay.bitmaps.get(i);
                WrapBitmap original = this.chartletOverlay.originals.get(i);
                // The current bitmap is recycled before it is replaced, so the chartlet must not
                // be drawn until setBitmap runs below.
                chartlet.getBitmap().recycle();
                Matrix matrix = new Matrix();
                matrix.postScale(chartlet.getLastScale(), chartlet.getLastScale());
                Bitmap newMapBitmap = Bitmap.createBitmap(original.getBitmap(), 0, 0, original.getBitmap().getWidth(), original.getBitmap().getHeight(), matrix, true);
                // Bitmap.createBitmap can return its source unchanged when the scale is 1. In that
                // case a copy is stored instead, so the chartlet never holds the original's
                // bitmap, which the next rebuild would recycle.
                if (newMapBitmap != original.getBitmap()) {
                    chartlet.setBitmap(newMapBitmap);
                } else {
                    chartlet.setBitmap(original.copyBitmap());
                }

                if (chartlet.getOldLoc() != null) {
                    chartlet.getLoc().set(chartlet.getOldLoc());
                }
            }
            // Redraws the preview overlay with the rebuilt bitmaps.
            this.previewView.invalidate();
        }
    }

   /**
    * Shows the default icon and a "no music-<nickname>" label. The decorative circle is hidden
    * because no track is shown.
    */
   public void showDefaultMusic() {
      this.musicCover.loadImage(this.musicInfo.coverUrl, false, R.drawable.live_shootvideo_music_default_ico);
      this.startRotation(this.musicCover);
      this.musicCircle.setVisibility(View.GONE);
      StringBuilder sb = new StringBuilder();
      sb.append(this.getResources().getString(R.string.short_video_edit_no_music));
      sb.append("-");
      CommonStrings.appendAndSetText(sb, UserSession.AccountManagerHolder.getAccount().nickname, this.musicNameText);

   }

   public void refreshMusicInfo() {
      // Only the muted flag selects the track-style display. A null name leaves the label as it
      // is, and an empty name falls back to the "no music-<nickname>" label.
      if (this.musicInfo != null && this.musicInfo.muted) {
         if (this.musicInfo.name != null) {
            if (this.musicInfo.name.isEmpty()) {
               StringBuilder sb = new StringBuilder();
               sb.append(this.getResources().getText(R.string.short_video_edit_no_music));
               sb.append("-");
               CommonStrings.appendAndSetText(sb, UserSession.AccountManagerHolder.getAccount().nickname, this.musicNameText);
            } else {
               this.musicNameText.setText(this.musicInfo.name);
            }
         }
         this.musicCover.loadImage(this.musicInfo.coverUrl, false, R.drawable.live_shootvideo_recording_music_cover_default);
         this.musicCircle.setVisibility(View.VISIBLE);
         this.startRotation(this.musicCover);
      } else {
         this.showDefaultMusic();
      }
   }

   public void showAllContainer() {
      this.allContainer.setVisibility(View.VISIBLE);
   }

   /**
    * Shown while a sticker is dragged: the toolbar gives way to the delete target. hideDeleteMode
    * reverses this, with null checks so it can run before onCreate has bound the views.
    */
   public void refreshDeleteBar() {
       this.editFunctionLayout.setVisibility(View.INVISIBLE);
       this.deleteButton.setVisibility(View.VISIBLE);
   }

   public void hideDeleteMode() {
      if(this.editFunctionLayout != null) {
          this.editFunctionLayout.setVisibility(View.VISIBLE);
      }

      if(this.deleteButton != null) {
          this.deleteButton.setVisibility(View.INVISIBLE);
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      // Builds a new playback pipeline for each surface change. The wrapper is readied first, then
      // the processor is configured from the helper's saved controller so play mode, reverse range
      // and effect range persist. The renderer is started before it becomes the processor's
      // surface processor, and the processor is started last.
      this.surfaceWrapper.surfaceReady(holder.getSurface(), width, height);
      this.mp4Processor = new Mp4InputProcessor();
      this.mp4Processor.setMediaEditHelper(this.mediaEditHelper);
      this.mp4Processor.setDataSource(BaseUtils.getUriFromFile(this.mediaEditHelper.getVideoPath()), this.mediaEditHelper.getAudioPath());
      this.mp4Processor.setPlayMode(2);
      this.mp4Processor.setLoop(true);
      this.mp4Processor.mPlayerController.setVideoPlaMode(this.mediaEditHelper.getMediaPlayerController().mVideoPlayMode);
      this.mp4Processor.mPlayerController.setReversePlayTime(this.mediaEditHelper.getMediaPlayerController().getReversePlayStartTime(), this.mediaEditHelper.getMediaPlayerController().getReversePlayEndTime());
      this.mp4Processor.mPlayerController.setEffectPlayTime(this.mediaEditHelper.getMediaPlayerController().getEffectPlayStartTime(), this.mediaEditHelper.getMediaPlayerController().getEffectPlayEndTime());
      this.glRenderer = new GLRenderer(this.videoWidth, this.videoHeight, this.videoRotation);
      this.glRenderer.addFrameListener(this.surfaceWrapper);
      this.glRenderer.start();
      this.mp4Processor.setSurfaceProcessor(this.glRenderer);
      this.mp4Processor.setInfoListener(new EditProgressListener(this));
      this.mp4Processor.start();
      // Re-applies a deliberate pause on the new processor. After publish (1) it pauses at once.
      // After a user pause (2) a VideoPauseTask is posted 600 ms later instead. Any other state
      // keeps playing.
      if (this.isPaused) {
         switch (this.playState) {
            case 1:
               this.mp4Processor.pause();
               break;
            case 2:
               Handler handler = new Handler();
               VideoPauseTask task = new VideoPauseTask(this);
               handler.postDelayed(task, 600L);
         }
      }

      // The overlay is created on the first surface only. Its click, long-press and drag listeners
      // route back to this activity.
      if (this.chartletOverlay == null) {
         this.chartletOverlay = new StickerTouchHandler((StickerTouchHandler.BitmapListener) this.previewView, this.previewView);
          this.chartletOverlay.clickListener = new WrapTextListener(this);
          this.chartletOverlay.longPressListener = new VideoEditListener(this);
          this.chartletOverlay.dragListener = new VideoEditTouchListener(this);
      }

      this.mediaEditHelper.setChartletBitmap(this.chartletOverlay.bitmaps);
      // Stickers saved by onStop or restored from the saved state replace the overlay's list, and
      // each one is announced through the overlay's listener when a listener is set.
      if (this.savedChartlets != null) {
          this.chartletOverlay.bitmaps = this.savedChartlets;
          if (this.chartletOverlay.bitmaps != null) {
              for (WrapBitmap charlet : this.chartletOverlay.bitmaps) {
                   if(this.chartletOverlay.listener != null)
                      this.chartletOverlay.listener.onAdded(charlet);
              }
          }
      }

   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      // The delete rect is recomputed here because the views are laid out by the time the surface
      // exists.
      this.updateDeleteRect();
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      // The controller is stored before stopping so the next surfaceChanged can copy its play mode
      // and time ranges. This assumes surfaceChanged has already created mp4Processor.
      this.mediaEditHelper.setMediaPlayerController(this.mp4Processor.mPlayerController);
      this.mp4Processor.stop();
      this.glRenderer.stop();
      this.surfaceWrapper.surfaceDestroyed(holder.getSurface());
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         // onBackPressed may only close the open panel rather than finish. The back analytics are
         // sent in either case.
         case R.id.img_back:
            this.onBackPressed();
            this.reportEvent(2);
            this.reportClick(314);
            break;
         case R.id.img_publish:
            // The labelled block lets a probe failure skip the rest of publishing while still
            // reaching the click report after the block.
            publish: {
            if (this.mp4Processor != null) {
               // Stickers with a nonzero rotation get a rotated bitmap and a resized location
               // before generation, and the pre-rotation location is recorded for
               // refreshChartletBitmaps.
               if (this.mediaEditHelper != null && this.mediaEditHelper.getChartletBitmap() != null && this.mediaEditHelper.getChartletBitmap().size() > 0) {
                   CommonStrings.newLogBuilder("   size:").append(this.mediaEditHelper.getChartletBitmap().size()).toString();

                   for (WrapBitmap chartlet : this.mediaEditHelper.getChartletBitmap()) {
                       if (chartlet.getLastRotate() != 0.0F && chartlet.getBitmap() != null) {
                           chartlet.setOldLoc(chartlet.getLoc());
                           Matrix matrix = new Matrix();
                           matrix.postRotate(chartlet.getLastRotate());
                           Bitmap newMapBitmap = Bitmap.createBitmap(chartlet.getBitmap(), 0, 0, chartlet.getBitmap().getWidth(), chartlet.getBitmap().getHeight(), matrix, true);
                           if (newMapBitmap != chartlet.getBitmap()) {
                               // keep the rotated bitmap centred on the old location
                               int left = chartlet.getLoc().left - (newMapBitmap.getWidth() - chartlet.getBitmap().getWidth()) / 2;
                               int right = newMapBitmap.getWidth() + left;
                               // Example: a 100x50 sticker at left 200, top 300 rotated 90 degrees
                               // becomes 50x100. Left becomes 200 - (50-100)/2 = 225 and top
                               // becomes 300 - (100-50)/2 = 275.
                               int top = chartlet.getLoc().top - (newMapBitmap.getHeight() - chartlet.getBitmap().getHeight()) / 2;
                               int bottom = newMapBitmap.getHeight() + top;
                               chartlet.getLoc().set(left, top, right, bottom);
                               chartlet.setBitmap(newMapBitmap);
                               String log = "  onPublish  CreateNewBitmap    lastRotate:" + chartlet.getLastRotate();
                           }
                       }
                   }
               }

               // The panel is closed before pausing because closeCurrentFragment restarts playback
               // when it is stopped. Pausing afterwards leaves the player stopped for generation.
               this.closeCurrentFragment();
               // Prepares the helper to build a cover from the start of the clip with the
               // processor's duration, and clears the previous cover animation paths.
               this.mediaEditHelper.setSeekTime(0);
               this.mediaEditHelper.setCutTime(0.3F);
               this.mediaEditHelper.setDurationMs(this.mp4Processor.getMediaInfoParser().getDurations());
               this.mediaEditHelper.setNeedCreateCover(true);
               this.screenShotGenerator.deleteDir(3);
               this.mediaEditHelper.setCoverAnimationPaths(new ArrayList<>());
               this.mp4Processor.pause();
               this.isPaused = true;
               // playState 1 makes a recreated surface pause immediately instead of after the
               // delayed task.
               this.playState = 1;

               // The file is probed again to get the real width, height and rotation for the task.
               // If the file cannot be opened, a toast is shown and no task is queued.
               MediaInfoParser mediaInfoParser = new MediaInfoParser();
               try {
                  mediaInfoParser.initDataSource(BaseUtils.getUriFromFile(this.getMediaEditHelper().getVideoPath()));
               } catch (Exception e) {
                  ToastUtils.showToastRes(this, R.string.gen_file_error, 0);
                  e.printStackTrace();
                  break publish;
               }

               if (mediaInfoParser.hasVideo()) {
                  int[] mVideoWidthAndHeight = mediaInfoParser.getVideoSize(mediaInfoParser.getVideoFormat());
                  int mVideoWidth = mVideoWidthAndHeight[0];
                  int mVideoHeight = mVideoWidthAndHeight[1];
                  int mRotation = mediaInfoParser.getVideoRotation();
                  this.generateTask = ShortVideoGenerateManager.getInstance().createTask(this.getApplicationContext(), 20, 2, this.getEditType(), 3, mVideoWidth, mVideoHeight, mRotation, this.getMediaEditHelper().getVideoPath(), this.getMediaEditHelper().getAudioPath(), 0L, Long.MAX_VALUE, this.getMediaEditHelper());
                  if (this.generateTask == null) {
                     ToastUtils.showToastRes(this, R.string.gen_file_error, 0);
                  } else {
                     // Example: with taskId 0 and a task hash of 12345 the id is "0_12345", and
                     // taskId becomes 1 for the next publish.
                     String taskidStr = String.valueOf(this.taskId++) + "_" + this.generateTask.hashCode();
                     String.format("onPublishClicked: taskid = %s getVideoPath = %s", taskidStr, this.getMediaEditHelper().getVideoPath());
                     this.generateTask.taskId = taskidStr;
                     ShortVideoGenerateManager.getInstance().postTask(this.generateTask);
                     // editType 2, 5 and 6 wait in a loading dialog for VideoGenerateListener.
                     // editType 1 opens the publish fragment with VideoGenerateListener2. Any
                     // other type only queues the task.
                     if (this.editType != 2 && this.editType != 6 && this.editType != 5) {
                        if (this.editType == 1) {
                           // closeCurrentFragment nulls publishFragment, so a fresh fragment is
                           // usually built here. Its argument bundle is rewritten on every
                           // publish.
                           if (this.publishFragment == null) {
                              PublishShortVideoFragment fragment = new PublishShortVideoFragment();
                              fragment.setArguments(new Bundle());
                              this.publishFragment = fragment;
                           }

                           // The null check keeps a second publish from registering another
                           // listener.
                           if (this.generateListener == null) {
                              this.generateListener = new VideoGenerateListener2(this);
                              ShortVideoGenerateManager.getInstance().addGenFileListener(this.generateListener);
                           }

                           this.reportEvent(1);
                           this.publishFragment.getArguments().putString("ID", taskidStr);
                           this.publishFragment.getArguments().putInt("from", this.fromSource);
                           if (this.shortVideoTag != null) {
                              this.publishFragment.getArguments().putString("shortVideoTag", this.shortVideoTag);
                           }

                           if (this.shortListTag != null) {
                              this.publishFragment.getArguments().putString("shortListTag", this.shortListTag);
                           }

                           this.currentFragment = this.publishFragment;
                           this.replaceFragment((TransactionAction)null);
                        }
                     } else {
                        this.showLoadingMessage();
                        if (this.generateListener == null) {
                           this.generateListener = new VideoGenerateListener(this);
                           ShortVideoGenerateManager.getInstance().addGenFileListener(this.generateListener);
                        }
                     }
                  }
               } else {
                  ToastUtils.showToastRes(this, R.string.gen_file_error, 0);
               }
            }
            }

            this.reportClick(315);
            break;
         case R.id.btn_text:
            // A null WrapText opens the text panel for a new text rather than for editing an
            // existing one.
            this.showTextFragment((WrapText)null);
            this.reportClick(317);
            break;
         case R.id.btn_image:
            if (this.chartletFragment == null) {
               ChartletFragment fragment = new ChartletFragment();
               fragment.setArguments(new Bundle());
               this.chartletFragment = fragment;
            }

            this.currentFragment = this.chartletFragment;
            this.reportEvent(6);
            this.replaceFragment((TransactionAction)null);
            this.reportClick(318);
            break;
         case R.id.btn_effect:
            this.reportEvent(8);
            if (this.effectsFragment == null) {
               SpecialEffectsFra fragment = new SpecialEffectsFra();
               fragment.setArguments(new Bundle());
               this.effectsFragment = fragment;
            }

            this.currentFragment = this.effectsFragment;
            this.replaceFragment((TransactionAction)null);
            this.reportClick(320);
            break;
         case R.id.btn_sound:
            if (this.voiceChangeFragment == null) {
               VoiceChangeFra fragment = new VoiceChangeFra();
               fragment.setArguments(new Bundle());
               this.voiceChangeFragment = fragment;
            }

            this.currentFragment = this.voiceChangeFragment;
            this.reportEvent(3);
            this.replaceFragment((TransactionAction)null);
            this.reportClick(319);
            break;
         case R.id.btn_song:
            // Song selection needs the network. It runs its own transaction with a show animation
            // instead of replaceFragment, while sizing the container the same way.
            if (AppUtils.isNetworkConnected()) {
               if (this.songSelectFragment == null) {
                  // editMode is set before newInstance so the new fragment is built in select
                  // mode, and set again below for a reused instance that another page left in mode
                  // 3.
                  this.musicInfo.editMode = 2;
                  this.songSelectFragment = SongSelectFra.newInstance(this.musicInfo);
               }
               this.musicInfo.editMode = 2;
               this.songSelectFragment.setMusicInfo(this.musicInfo);
               this.currentFragment = this.songSelectFragment;
               this.reportEvent(9);
               if (!this.isFinishing()) {
                  ViewGroup.LayoutParams lp = this.funcContainer.getLayoutParams();
                  if (lp != null) {
                      if (this.currentFragment.cancelable) {
                          lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                          lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                          this.hideAllContainer();
                      } else {
                          lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                          lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                          this.allContainer.setClickable(true);
                      }

                     this.funcContainer.setLayoutParams(lp);
                  }

                  try {
                     FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                     fragmentTransaction.setCustomAnimations(R.anim.chat_giftbar_show, 0);
                     fragmentTransaction.replace(R.id.layout_func_container, this.currentFragment).commitAllowingStateLoss();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else {
               ToastUtils.showToast(this, this.getString(R.string.no_net_error), 0);
            }

            this.reportClick(316);
            break;
         case R.id.btn_del:
         case R.id.layout_edit_function:
         case R.id.layout_func_container:
         default:
            break;
         // The full-screen container is clickable only while a non-cancelable panel is open, so a
         // tap outside the panel closes it.
         case R.id.layout_all_container:
            this.closeCurrentFragment();
            break;
         case R.id.btn_music:
            if (this.soundEditFragment == null) {
               SoundEditFra fragment = new SoundEditFra();
               fragment.setArguments(new Bundle());
               this.soundEditFragment = fragment;
            }

            this.currentFragment = this.soundEditFragment;
            this.reportEvent(4);
            this.replaceFragment((TransactionAction)null);
            break;
         case R.id.img_play:
            this.togglePlay();
      }

   }

   /**
    * Builds the "kewl_video_edit_new" event. It carries the action code, sticker indexes, source
    * (1 for editType 1, else 2), an effect code, the bgm start and the music volume percentage. It
    * reads musicInfo directly, so musicInfo from the intent is expected to be present.
    */
   public void reportEvent(int action) {
      String bgm = "0";
      String kid;
      if (this.chartletOverlay != null && this.chartletOverlay.bitmaps != null && this.chartletOverlay.bitmaps.size() > 0) {
          kid = "0";
          for (WrapBitmap bitmap : this.chartletOverlay.bitmaps) {
              if (bitmap.getIndex() > 0) {
                  kid = CommonStrings.concatBuilder("", ",").append(bitmap.getIndex()).toString();
              } else {
                  kid = "";
              }
          }

         if (kid.length() > 1) {
            kid = kid.substring(1, kid.length());
         }
      } else {
         kid = "0";
      }

      // Effect code from the current play mode: mode 2 reports 3, mode 8 reports 2, mode 16
      // reports 1, and any other mode reports 0.
      int effect = 0;
      if (this.mp4Processor != null) {
         MediaPlayerController controller = this.mp4Processor.mPlayerController;
         if (controller != null) {
            switch (controller.mVideoPlayMode) {
               case 2:
                  effect = 3;
                  break;
               case 8:
                  effect = 2;
                  break;
               case 16:
                  effect = 1;
                  break;
               default:
                  break;
            }
         }
      }

      // bgm is filled only for publish (1) and back (2). A start position of -2 reports "local",
      // and any other value is sent as its number, e.g. 15000 gives "15000". Other actions send
      // "0".
      if (action == 1 || action == 2) {
         if (this.musicInfo.startPosition == -2) {
            bgm = "local";
         } else {
            bgm = Integer.toString(this.musicInfo.startPosition);
         }
      }

      // Example: a bgm volume of 0.755 reports 75 after truncation. A muted musicInfo always
      // reports 100.
      int mper = this.musicInfo.muted ? 100 : (int)(this.mediaEditHelper.getBgmVolume() * 100.0F);

      KewlReport report = new KewlReport("kewl_video_edit_new");
      report.params.put("action", Integer.valueOf(action));
      report.putSanitizedString("kid", kid == null ? "" : kid);
      report.params.put("source", Integer.valueOf(this.editType != 1 ? 2 : 1));
      report.params.put("effect", Integer.valueOf(effect));
      report.putSanitizedString("bgm", bgm == null ? "" : bgm);
      CommonStrings.putIntAndTrigger(mper, report.params, "mper", report);
   }

   public void reportClick(int action) {
      NotiShowConfig.reportBroadcastStart((short)action, (byte)53, (byte)11, "", (byte)1, 0, "");
   }

   public void setFragmentBgColor(int color) {
      this.fragmentBg.setBackgroundColor(color);
   }

    /**
     * Removes the open panel and drops the cached sound, voice, sticker, text and publish
     * fragments so they are rebuilt next time. Song select, local music, search and effects are
     * kept. Whatever was open, the toolbar is shown again and stopped playback resumes with the
     * pause state cleared.
     */
    public void closeCurrentFragment() {
        if (!this.isFinishing() && this.currentFragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (this.currentFragment instanceof SongSelectFra) {
                transaction.setCustomAnimations(0, R.anim.chat_giftbar_hide);
            }

            transaction.remove(this.currentFragment).commitAllowingStateLoss();
            this.currentFragment = null;
            this.soundEditFragment = null;
            this.voiceChangeFragment = null;
            this.chartletFragment = null;
            this.textFragment = null;
            this.publishFragment = null;
        }

        this.showAllContainer();
        this.allContainer.setClickable(false);
        if (this.mp4Processor != null && !this.mp4Processor.isPlaying()) {
            this.resumePlayback();
            this.isPaused = false;
            this.playState = 0;
        }

    }

    /**
     * Restarts playback in the controller's current mode. Reverse plays from 0 up to
     * Integer.MAX_VALUE. Effect mode replays a 1000 ms window from the effect start with the saved
     * mode and repeat count, e.g. a start of 3000 plays 3000 to 4000. Otherwise normal playback
     * continues.
     */
    public final void resumePlayback() {
        if (this.mp4Processor.mPlayerController.isReverse()) {
            this.mp4Processor.reversePlay(0L, 2147483647L);
        } else if (this.mp4Processor.mPlayerController.isEffect()) {
            this.mp4Processor.effectsPlay(this.mp4Processor.mPlayerController.getEffectPlayStartTime(), this.mp4Processor.mPlayerController.getEffectPlayStartTime() + 1000L, this.mp4Processor.mPlayerController.mVideoPlayMode, this.mp4Processor.mPlayerController.mRepeatCount);
        } else {
            this.mp4Processor.goOnPlay(true);
        }

    }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request codes whose upper 16 bits are zero go to the publish fragment when it exists.
      // Codes with any upper bits set go to the superclass.
      if (requestCode >> 16 == 0) {
         if (this.publishFragment != null) {
            this.publishFragment.onActivityResult(requestCode, resultCode, data);
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onBackPressed() {
      // A panel that reports flagReady handles its own exit through onEditPrepare, and any other
      // panel is simply closed. The activity finishes only when no panel is open.
      if (!this.isFinishing() && this.currentFragment != null) {
          if (this.currentFragment.flagReady) {
              this.currentFragment.onEditPrepare();
          } else {
              this.closeCurrentFragment();
          }
      } else {
         super.onBackPressed();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
       // The pause flag and edit type are restored before layout and before readPageFrom.
       // readPageFrom then overwrites editType from the intent when an intent is present.
       if (savedInstanceState != null) {
           this.savedChartlets = (ArrayList<WrapBitmap>) savedInstanceState.getSerializable("charlet");
           this.isPaused = savedInstanceState.getBoolean("isPause");
           this.editType = savedInstanceState.getInt("param_type");
       }

       CommonStrings.newLogBuilder("onCreate mPlayerIsPause ").append(this.isPaused).toString();
       this.setContentView(R.layout.activity_video_edit);
       this.readPageFrom();
       // editVideoInfo comes from the intent and must be present. Its size is only a fallback that
       // the probe below replaces.
       this.videoWidth = this.editVideoInfo.width;
       this.videoHeight = this.editVideoInfo.height;
      this.previewSurface = (SurfaceView)this.findViewById(R.id.surface_preview);
      this.fullScreenLayout = (FullScreenLayout)this.findViewById(R.id.layout_fullscreen);
      MediaInfoParser mediaInfoParser = new MediaInfoParser();

      // A failed probe is only logged, and hasVideo then decides whether the intent's size is
      // kept.
      try {
         mediaInfoParser.initDataSource(BaseUtils.getUriFromFile(this.editVideoInfo.mVideoPath));
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (mediaInfoParser.hasVideo()) {
         int[] mVideoWidthAndHeight = mediaInfoParser.getVideoSize(mediaInfoParser.getVideoFormat());
         this.videoWidth = mVideoWidthAndHeight[0];
         this.videoHeight = mVideoWidthAndHeight[1];
         this.videoRotation = mediaInfoParser.getVideoRotation();
      }

      // Landscape or square clips are fitted to the screen width and centred vertically. Example:
      // 1280x720 on a 1080x1920 screen gives a height of 607, top 960 - 303 = 657, bottom 1264.
      // Portrait clips fill the parent, centred.
      if (this.videoWidth >= this.videoHeight) {
         int previewHeight = (int)((float)this.videoHeight / (float)this.videoWidth * (float)ScreenUtils2.getScreenWidth());
         ViewGroup.LayoutParams lp = this.previewSurface.getLayoutParams();
         lp.height = previewHeight;
         this.previewSurface.setLayoutParams(lp);
         this.previewLeft = 0;
         this.previewTop = ScreenUtils2.getScreenHeight() / 2 - previewHeight / 2;
         this.previewRight = ScreenUtils2.getScreenWidth();
         this.previewBottom = this.previewTop + previewHeight;
         this.fullScreenLayout.layoutChild(this.previewLeft, this.previewTop, this.previewRight, this.previewBottom);
      } else {
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
         this.previewSurface.setLayoutParams(params);
      }

      // Registering the callback is what starts the pipeline, because surfaceChanged builds the
      // processor.
      this.previewSurface.getHolder().addCallback(this);
      this.previewView = this.findViewById(R.id.v_preview);
      this.fragmentBg = this.findViewById(R.id.v_fragment_bg);
      this.deleteButton = (ImageView)this.findViewById(R.id.btn_del);
       this.playButton = (ImageView)this.findViewById(R.id.img_play);
       this.playButton.setVisibility(View.GONE);
       this.allContainer = (ViewGroup)this.findViewById(R.id.layout_all_container);
       this.allContainer.setOnClickListener(this);
       this.editFunctionLayout = (ViewGroup)this.findViewById(R.id.layout_edit_function);
       this.funcContainer = (ViewGroup)this.findViewById(R.id.layout_func_container);
       this.backButton = (ImageView)this.findViewById(R.id.img_back);
       this.backButton.setOnClickListener(this);
       this.publishButton = (ImageView)this.findViewById(R.id.img_publish);
       this.publishButton.setOnClickListener(this);
       this.soundButton = (PressAlphaImageView)this.findViewById(R.id.btn_sound);
       this.soundButton.setOnClickListener(this);
       this.effectButton = (PressAlphaImageView)this.findViewById(R.id.btn_effect);
       this.effectButton.setOnClickListener(this);
       this.musicButton = (PressAlphaImageView)this.findViewById(R.id.btn_music);
       this.musicButton.setOnClickListener(this);
       this.textButton = (PressAlphaImageView)this.findViewById(R.id.btn_text);
       this.textButton.setOnClickListener(this);
       this.imageButton = (PressAlphaImageView)this.findViewById(R.id.btn_image);
       this.imageButton.setOnClickListener(this);
       this.songButtonLayout = (ViewGroup)this.findViewById(R.id.btn_song);
       this.songButtonLayout.setOnClickListener(this);
       this.musicCover = (AsyncCircleImageView)this.findViewById(R.id.music_record_iv);
       this.musicCircle = (ImageView)this.findViewById(R.id.music_circle);
       this.musicNameText = (TextView)this.findViewById(R.id.music_record_tv);
      // The voice-change button is shown as disabled and stops taking clicks when musicInfo is
      // muted.
      if (this.musicInfo != null && this.musicInfo.muted) {
          this.soundButton.setImageResource(R.drawable.live_shootvideo_recording_voicechange_no_ico);
          this.soundButton.setClickable(false);
      } else {
          this.soundButton.setImageResource(R.drawable.live_shootvideo_edit_voicechange_ico);
          this.soundButton.setClickable(true);
      }

      this.refreshMusicInfo();
      // The helper is built after the views and shared with the bgm and voice-change presenters
      // and with the screenshot generator.
      this.mediaEditHelper = new MediaEditHelper(BloodEyeApplication.instance);
      this.mediaEditHelper.setEditVideoInfo(this.editVideoInfo);
      this.mediaEditHelper.setOriginalVolume(1.0F);
      this.bgmProcessor = new BgmPresenter(this, this.mediaEditHelper);
      this.trimHelper = new VoiceChangePresenter(this, this.mediaEditHelper);
      this.effectStore = new FeedPresenter();
      // Lets FeedPresenter deliver stickers to onCoverReady and drive the loading tip through
      // showLoading/hideLoading.
      this.effectStore.coverView = this;
      this.screenShotGenerator = new GenerateScreenShots(this.mediaEditHelper);
      // Thumbnails are generated into the helper's sound screenshot list, and ScreenShotCallback
      // receives the result.
      this.screenShotGenerator.generateScreenShotsPicture(this, -1.0F, 1, BaseUtils.getUriFromFile(this.mediaEditHelper.getVideoPath()), 80, 80, this.mediaEditHelper.getSoundScreenShotList(), new ScreenShotCallback(this), 12);
      // Reports opening the editor as action 7.
      this.reportEvent(7);
   }

   @Override
   public void onDestroy() {
      // Releases generators, presenters and fragment loaders that may still be working after the
      // activity is gone.
      if (this.screenShotGenerator != null) {
         this.screenShotGenerator.release();
      }

      this.dismissTip();

      if (this.effectStore != null) {
         if(this.effectStore.feedList != null) {
            this.effectStore.feedList.clear();
             this.effectStore.feedList = null;
         }
      }

      ShortVideoGenerateManager.getInstance().removeGenFileListener(this.generateListener);
      if (this.bgmProcessor != null) {
         this.bgmProcessor.release();
      }

      if (this.localMusicFragment != null) {
         this.localMusicFragment.cancelLoading();
      }

      if (this.songSelectFragment != null) {
         this.songSelectFragment.releasePresenter();
      }

      if (this.songSearchFragment != null) {
         this.songSearchFragment.cancelLoading();
      }

       // Empties the shared follow-tag cache so it does not outlive the editor.
       PublishShortVideoFragment.FollowTagCache.getInstance().clear();
       super.onDestroy();
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      // Android calls this after onStart when saved state exists, so these values overwrite
      // whatever onCreate restored.
      super.onRestoreInstanceState(savedInstanceState);
       if (savedInstanceState != null) {
           this.savedChartlets = (ArrayList<WrapBitmap>)savedInstanceState.getSerializable("charlet");
           this.isPaused = savedInstanceState.getBoolean("isPause");
           this.editType = savedInstanceState.getInt("param_type");
       }

       CommonStrings.newLogBuilder("onRestoreInstanceState mPlayerIsPause ").append(this.isPaused).toString();
   }

   @Override
   public void onResume() {
      super.onResume();
      CommonStrings.newLogBuilder("onResume mPlayerIsPause ").append(this.isPaused).toString();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
       if (outState != null) {
           if (this.chartletOverlay != null) {
               outState.putSerializable("charlet", this.chartletOverlay.bitmaps);
           }

           CommonStrings.newLogBuilder("onSaveInstanceState mPlayerIsPause ").append(this.isPaused).toString();
           outState.clear();
           // The pause flag and edit type are written for onCreate and onRestoreInstanceState to
           // read back.
           outState.putBoolean("isPause", this.isPaused);
           outState.putInt("param_type", this.editType);
       }

   }

   @Override
   public void onStart() {
      super.onStart();
       CommonStrings.newLogBuilder("onStart mPlayerIsPause ").append(this.isPaused).toString();

       // Resumes only when playback was not paused on purpose. Before the first surface there is
       // no processor and nothing to resume.
       if (!this.isPaused && this.mp4Processor != null) {
           this.resumePlayback();
       }

   }

   @Override
   public void onStop() {
      super.onStop();
      CommonStrings.newLogBuilder("onStop mPlayerIsPause ").append(this.isPaused).toString();

       // The current sticker list is kept so surfaceChanged can reattach it after the surface is
       // recreated.
       if (this.chartletOverlay != null) {
           this.savedChartlets = this.chartletOverlay.bitmaps;
       }

       // Playback is paused only if it was running. A deliberate pause keeps its playState for the
       // next surface.
       if (!this.isPaused && this.mp4Processor != null) {
           this.mp4Processor.pause();
       }

   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Runs on focus because layout is complete by then. Landscape clips use the rectangle
      // computed in onCreate. Portrait clips use the surface's visible rectangle in its own
      // coordinates.
      if (hasFocus) {
         Rect preVideoRect;
         if (this.videoWidth >= this.videoHeight) {
            if (this.mediaEditHelper != null) {
               preVideoRect = new Rect(this.previewLeft, this.previewTop, this.previewRight, this.previewBottom);
               this.mediaEditHelper.setPreVideoRect(preVideoRect);
            }
         } else {
            preVideoRect = new Rect();
            if (this.previewSurface != null) {
               this.previewSurface.getLocalVisibleRect(preVideoRect);
            }

            if (this.mediaEditHelper != null) {
               this.mediaEditHelper.setPreVideoRect(preVideoRect);
            }
         }
      }

   }

   @Override
   public boolean readPageFrom() {
      Intent intent = this.getIntent();
      if (intent != null) {
         this.fromSource = intent.getIntExtra("param_from", 0);
         this.editType = intent.getIntExtra("param_type", 1);
         this.editVideoInfo = (BaseMediaHelper.EditVideoInfo) intent.getParcelableExtra("param_edit_video_info");
         this.musicInfo = (SongSelectFra.MusicInfo) intent.getParcelableExtra("param_music_info");
         this.shortVideoTag = intent.getStringExtra("shortVideoTag");
         this.shortListTag = intent.getStringExtra("shortListTag");
      }

      return super.readPageFrom();
   }

   /**
    * The text fragment is reused until closeCurrentFragment clears it. Its "data" argument is
    * replaced on every call, with null meaning a new text.
    */
   public final void showTextFragment(WrapText text) {
      if (this.textFragment == null) {
         TextCharletFragment fragment = new TextCharletFragment();
         fragment.setArguments(new Bundle());
         this.textFragment = fragment;
          this.textFragment.setTextListener(this);
      }

      this.textFragment.getArguments().putParcelable("data", text);
      this.currentFragment = this.textFragment;
      this.reportEvent(5);
      this.replaceFragment((TransactionAction)null);
   }

   /**
    * Shows the given panel with the shared container sizing and no extra transaction setup.
    */
   public void setCurrentFragment(EditBaseFra fragment) {
      this.currentFragment = fragment;
      this.replaceFragment((TransactionAction)null);
   }

   /** Leaves the song search for the local music page it was opened from. */
   public void hideSongSearchFragment() {
      this.currentFragment = this.localMusicFragment;
      this.replaceFragment((TransactionAction)null);
   }

   /**
    * Expects publishFragment to exist, as it does after a publish click with editType 1.
    */
   public void showPublishFragment(boolean show) {
      this.currentFragment = this.publishFragment;
      this.publishFragment.setCover(show);
      this.replaceFragment((TransactionAction)null);
   }

    /**
     * Opens the local music page in mode 3 with a slide-from-right animation. It sizes the
     * container the same way as replaceFragment but runs its own transaction.
     */
    public void showLocalMusicFragment() {
        if (this.localMusicFragment == null) {
            this.musicInfo.editMode = 3;
            SongLocalMusicFra fragment = new SongLocalMusicFra();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_music_info", this.musicInfo);
            fragment.setArguments(bundle);
            this.localMusicFragment = fragment;
        }

        this.musicInfo.editMode = 3;
        this.currentFragment = this.localMusicFragment;
        if (!this.isFinishing()) {
            ViewGroup.LayoutParams lp = this.funcContainer.getLayoutParams();
            if (lp != null) {
                if (this.currentFragment.cancelable) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    this.hideAllContainer();
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.allContainer.setClickable(true);
                }

                this.funcContainer.setLayoutParams(lp);
            }

            try {
                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(com.ralviria.recordlib.R.anim.slide_right_in, com.ralviria.recordlib.R.anim.slide_left_out);
                fragmentTransaction.replace(R.id.layout_func_container, this.currentFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens search in mode 3 without an animation. The fragment is built once and kept, because
     * closeCurrentFragment does not clear it.
     */
    public void showSongSearchFragment() {
        if (this.songSearchFragment == null) {
            this.musicInfo.editMode = 3;
            SongSearchFra fragment = new SongSearchFra();
            Bundle bundle = new Bundle();
            bundle.putParcelable("param_music_info", this.musicInfo);
            fragment.setArguments(bundle);
            this.songSearchFragment = fragment;
        }

        this.musicInfo.editMode = 3;
        this.setCurrentFragment(this.songSearchFragment);
    }

   /**
    * Expects songSelectFragment to exist, which the song button creates. pendingSync is passed to
    * the fragment and also picks the slide-back animation used when returning from another page.
    */
   public void showSongSelectFragment(boolean pendingSync) {
       this.musicInfo.editMode = 2;
      this.songSelectFragment.setMusicInfo(this.musicInfo);
      this.songSelectFragment.setPendingSync(pendingSync);
      this.currentFragment = this.songSelectFragment;
      this.reportEvent(9);
      if (!this.isFinishing()) {
         ViewGroup.LayoutParams lp = this.funcContainer.getLayoutParams();
         if (lp != null) {
             if (this.currentFragment.cancelable) {
                 lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                 lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                 this.hideAllContainer();
             } else {
                 lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                 lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                 this.allContainer.setClickable(true);
             }

            this.funcContainer.setLayoutParams(lp);
         }

         try {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            if (pendingSync) {
               fragmentTransaction.setCustomAnimations(com.ralviria.recordlib.R.anim.slide_left_in, com.ralviria.recordlib.R.anim.slide_right_out);
            }

            fragmentTransaction.replace(R.id.layout_func_container, this.currentFragment).commitAllowingStateLoss();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void setPreviewVisibility(int visibility) {
      this.previewSurface.setVisibility(visibility);
   }

   /**
    * Clears info.hasBgm before packing the music info, so info must not be null. A null activity
    * starts nothing, and each tag extra is added only when it is not null.
    */
   public static void start(BaseActivity activity, int from, int editType, BaseMediaHelper.EditVideoInfo editVideoInfo, String shortVideoTag, SongSelectFra.MusicInfo info, String shortListTag) {
      if (activity != null) {
         Intent intent = new Intent(activity, VideoEditActivity.class);
         intent.putExtra("param_from", from);
         intent.putExtra("param_type", editType);
         intent.putExtra("param_edit_video_info", editVideoInfo);
          info.hasBgm = false;
          intent.putExtra("param_music_info", info);
          if (shortVideoTag != null) {
              intent.putExtra("shortVideoTag", shortVideoTag);
          }

          if (shortListTag != null) {
              intent.putExtra("shortListTag", shortListTag);
          }

          activity.startActivity(intent);
      }

   }

   /**
    * These static accessors take the activity explicitly and expose the delete bitmap, the delete
    * view and the delete-rect refresh.
    */
   public static Bitmap getDeleteOnBitmap(VideoEditActivity activity) {
      return activity.deleteOnBitmap;
   }

   public static ImageView getDeleteView(VideoEditActivity activity) {
      return activity.deleteButton;
   }

   public static void onStickerDragged(VideoEditActivity activity) {
      activity.updateDeleteRect();
   }

   /**
    * Hook for customising the transaction before the replace. Every call in this class passes
    * null.
    */
   public interface TransactionAction {
      void apply(FragmentTransaction transaction);
   }

   /**
    * The work runs on the presenter's executor after its playing sounds are stopped. It does
    * nothing if there is no processor or the clip has no WAV path (album).
    */
   public void tailorBgm(MediaEntry clip) {
      BgmPresenter presenter = this.bgmProcessor;
      Runnable task = new Runnable() {
         @Override
         public void run() {
            // Runs on BgmPresenter's executor, not the main thread. The WAV header's data size
            // decides whether the file is usable, and a read error counts as size 0.
            if (VideoEditActivity.this.mp4Processor != null) {
               if (clip != null && !TextUtils.isEmpty(clip.album)) {
                  WavFileReader reader = new WavFileReader();
                  int dataSize;
                  try {
                     reader.openFile(clip.album);
                     WavFileHeader wavFileHeader = reader.getWavFileHeader();
                     dataSize = wavFileHeader != null ? wavFileHeader.mSubChunk2Size : 0;
                  } catch (IOException e) {
                     e.printStackTrace();
                     dataSize = 0;
                  } finally {
                     try {
                        reader.closeFile();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }

                  if (dataSize == 0) {
                     // UI work is posted to mainHandler because this code runs on the executor
                     // thread. The tip is dismissed and tailoring stops.
                     VideoEditActivity.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                           Activity activity = VideoEditActivity.this;
                           ToastUtils.showToast(activity, activity.getString(R.string.short_video_tailor_fail), 0);
                           VideoEditActivity.this.dismissTip();
                        }
                     });
                     return;
                  }

                  // Builds a recording config from the short-video recording level, bitrates,
                  // frame rate and keyframe interval, for the helper the splicer uses.
                  KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
                  builder.setMode(2);
                  builder.setVideoProfile(BaseMediaHelper.getQuality(LiveUtils.getShortRecLevel()));
                  builder.setVideoWidth(BaseMediaHelper.getVidWidthConfig(LiveUtils.getShortRecLevel()));
                  builder.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(LiveUtils.getShortRecLevel()));
                  builder.setVideoBitRate(LiveUtils.getShortRecVbr());
                  builder.setVideoFrameRate(LiveUtils.getShortRecVfr());
                  builder.setVideoKeyframeInterval(LiveUtils.getShortRecVki());
                  builder.setAudioBitRate(LiveUtils.getShortRecAbr());
                  builder.setMediaCodecEnabled(true);
                  builder.setRotateByCodec(false);
                  MediaRecHelper recHelper = new MediaRecHelper(BloodEyeApplication.instance);
                  recHelper.setRecordConfig(builder.build());
                  String bgmPath = VideoEditActivity.this.mediaEditHelper.genAudioPath("bgm", VideoEditActivity.this.mediaEditHelper.genFileName() + "_bgm_tmp", true);
                  // stretch the wav to the video duration
                  new AVSplicer(BloodEyeApplication.instance, 0, recHelper).genWavByVidDuration(VideoEditActivity.this.mp4Processor.getMediaInfoParser().getDurations() * 1000L, clip.album, bgmPath);
                  // The clip now points to the stretched temp file. If the edit already has a
                  // local bgm, the processor switches its audio to that file. Otherwise the clip
                  // is added as a bgm section and playback seeks back to the start.
                  clip.album = bgmPath;
                  if (!TextUtils.isEmpty(VideoEditActivity.this.editVideoInfo.mBgmLocalPath)) {
                     VideoEditActivity.this.mp4Processor.openNewAudio(bgmPath);
                  } else {
                     VideoEditActivity.this.bgmProcessor.addBgmSection(clip);
                     VideoEditActivity.this.mp4Processor.seek(0L, 2147483647L, true);
                  }
               }
            }
         }
      };
      // Playing sounds are stopped and the executor initialised before the task is submitted.
      presenter.stopAllSounds();
      presenter.initExecutor();
      BgmPresenter.executor.execute(task);
   }

   /**
    * Expects publishFragment to exist. It passes the chosen account to the fragment and shows it
    * again.
    */
   public void setPublishAccount(AccountInfo account) {
      this.currentFragment = this.publishFragment;
      this.publishFragment.setFollowedAccount(account);
      this.replaceFragment((TransactionAction)null);
   }

   /**
    * Shows currentFragment, which must not be null. A cancelable panel gets a full-screen
    * container and the toolbar is hidden. Any other panel wraps its content, and the container
    * becomes clickable so a tap outside closes it. Errors from the commit are logged and ignored.
    */
   public final void replaceFragment(VideoEditActivity.TransactionAction action) {
      if (!this.isFinishing()) {
         ViewGroup.LayoutParams lp = this.funcContainer.getLayoutParams();
         if (lp != null) {
             if (this.currentFragment.cancelable) {
                 lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                 lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                 this.hideAllContainer();
             } else {
                 lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                 lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                 this.allContainer.setClickable(true);
             }

            this.funcContainer.setLayoutParams(lp);
         }

         try {
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            if (action != null) {
               action.apply(fragmentTransaction);
            }

            fragmentTransaction.replace(R.id.layout_func_container, this.currentFragment).commitAllowingStateLoss();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public void onTextResult(WrapText text, int action) {
      // Nothing is added when the activity is closing or the text is null or empty.
      if (!this.isDestroyed() && !this.isFinishing() && text != null && !TextUtils.isEmpty(text.getText())) {
          switch (action) {
              case 0:
              case 1:
                  if (this.chartletOverlay != null) {
                      this.chartletOverlay.addBitmap(text);
                  }

                  // An edited text has its bitmap refreshed and the preview redrawn.
                  if (text.isUpdate()) {
                      text.updateBitmap(text.getBitmap());
                      this.previewView.invalidate();
                  }
                  break;
              case 2:
                  if (this.chartletOverlay != null) {
                      // centre the new text on the preview
                      int left = this.previewSurface.getLeft() + (this.previewSurface.getWidth() / 2 - text.getBitmap().getWidth() / 2);
                      int top = this.previewSurface.getTop() + (this.previewSurface.getHeight() / 2 - text.getBitmap().getHeight() / 2);
                      text.setLoc(new Rect(left, top, left + text.getBitmap().getWidth(), top + text.getBitmap().getHeight()));
                      this.chartletOverlay.addBitmap(text);
                  }

                  break;
          }

      }
   }

    public void applyMusicVolume(SongSelectFra.MusicInfo info, float musicVolume) {
        // The cover icon follows this.musicInfo's muted and hasBgm flags, while the label follows
        // the given info. An empty name shows the "no music-<nickname>" label.
        if (this.musicInfo.muted || this.musicInfo.hasBgm) {
            this.musicCover.loadImage(this.musicInfo.coverUrl, false, R.drawable.live_shootvideo_recording_music_cover_default);
            this.musicCircle.setVisibility(View.VISIBLE);
        } else {
            this.musicCover.loadImage(this.musicInfo.coverUrl, false, R.drawable.live_shootvideo_music_default_ico);
            this.musicCircle.setVisibility(View.GONE);
        }

        if (info.name != null) {
            if (info.name.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.getResources().getString(R.string.short_video_edit_no_music));
                sb.append("-");
                CommonStrings.appendAndSetText(sb, UserSession.AccountManagerHolder.getAccount().nickname, this.musicNameText);
            } else {
                this.musicNameText.setText(info.name);
            }
        }

        this.startRotation(this.musicCover);
        boolean isCancel = info.hasBgm;
        // A negative volume leaves both volumes unchanged. When muted, the value sets the original
        // track's volume; otherwise it sets the bgm volume.
        if (musicVolume >= 0.0F) {
            if (this.musicInfo.muted) {
                this.mediaEditHelper.setOriginalVolume(musicVolume);
            } else {
                this.mediaEditHelper.setBgmVolume(musicVolume);
            }
        }

    }

   public final void startRotation(ImageView view) {
      // One full turn every 2000 ms around the view's centre at constant speed, repeating without
      // end.
      RotateAnimation ra = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      ra.setInterpolator(new LinearInterpolator());
      ra.setDuration(2000L);
      ra.setFillAfter(true);
      ra.setRepeatCount(Animation.INFINITE);
      ra.setRepeatMode(Animation.RESTART);
      view.startAnimation(ra);
   }

   @Override
   public void showLoading() {
      // FeedPresenter's loading callbacks map onto the activity's loading tip.
      this.showLoadingMessage();
   }

   @Override
   public void hideLoading() {
      this.dismissTip();
   }
}
