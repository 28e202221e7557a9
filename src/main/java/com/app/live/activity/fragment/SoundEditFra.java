/*
 * Runs the sound-editing screen of the video editor. Two sliders set the background-music and
 * original-track volumes, a timeline bar shows screenshots and placed sound effects, and a
 * horizontal list shows audio clips fetched from the server. Picking a cached clip pauses the
 * video, reads the clip's WAV header and adds a SoundEffectSec at the timeline's current
 * percentage, up to ten sections. onViewCreated gets the presenter, loads the first page of clips
 * when it holds none, and snapshots volumes and sections through onEditResume, which
 * onEditConfirmed later writes back into the helper. Callback results reach the views through
 * runnables posted to mainHandler.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bgm.BgmPresenter;
import app.bgm.CallbackForwarder;
import app.live.fragment.listener.SoundEditBgmVolumeListener;
import app.live.fragment.listener.SoundEditOriginalVolumeListener;
import app.live.fragment.listener.SoundEditScrollListener;
import app.live.fragment.listener.SoundEditSeekListener;
import app.net.callback.ResultCallback;
import app.stream.model.MediaEntry;
import app.util.ToastUtils;
import app.video.request.AudioListRequest;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.app.shortvideo.view.adapter.BgmAdapter;
import com.app.shortvideo.view.ui.SoundEffectBar;
import com.app.shortvideo.view.ui.SoundSeekBar;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SoundEditFra extends EditBaseFra implements View.OnClickListener, BgmPresenter.BgmItemListener {
	public static final String TAG = SoundEditFra.class.getCanonicalName();
	public View rootView;

	public ViewGroup boardLayout;

	public ImageView backButton, finishButton, revokeButton, playButton;

	public SoundEffectBar effectBar;

	public SoundSeekBar effectSeekBar, trackSeekBar;

	public RecyclerView bgmList;

	public BgmAdapter bgmAdapter;

	public BgmPresenter bgmController;
	public MediaEditHelper editHelper;

	/**
	 * loadingBgm is true while a clip-list request is pending and is cleared by the posted result
	 * runnable whatever the outcome; while seeking is true, onProgress leaves the timeline thumb
	 * alone.
	 */
	public boolean loadingBgm,seeking;
	/**
	 * Snapshot values taken by onEditResume and written back by onEditConfirmed.
	 */
	public float originalVolume, bgmVolume;
	/**
	 * Holds copies of the helper's sections, so later edits to the live sections do not change
	 * this snapshot.
	 */
	public ArrayList<SoundEffectSec> savedEffects = new ArrayList<>();

	/**
	 * Set by enableFinishButton and never cleared here; it decides whether leaving asks for
	 * confirmation.
	 */
	public boolean modified;

	public int mode;

	@Override
	public void onEditPrepare() {
		// A confirmation dialog appears only after an effect was added or revoked; otherwise the
		// screen closes at once.
		if (modified) {
			showConfirmDialog (R.string.give_up_sound_effect, R.string.give_up, R.string.keep);
		} else {
			finish();
		}
	}

	@Override
	public void onEditResume() {
		// Snapshots the helper's current volumes and effect sections so onEditConfirmed can write
		// them back. A new snapshot replaces the one taken for an earlier view.
		originalVolume = editHelper.getOriginalVolume();
		bgmVolume = editHelper.getBgmVolume();
		ArrayList<SoundEffectSec> audioSecs = editHelper.getSoundEffectSecs();
		savedEffects.clear();
		for (int index = 0; index < audioSecs.size(); index++) {
			SoundEffectSec audioSec = audioSecs.get(index).copy();
			savedEffects.add(audioSec);
		}
	}

	@Override
	public void onEditConfirmed() {
		editHelper.setOriginalVolume(originalVolume);
		editHelper.setBgmVolume(bgmVolume);
		while (editHelper.removeLastSoundEffectSec());
		for (int index = 0; index < savedEffects.size(); index++) {
			editHelper.addSoundEffectSec(savedEffects.get(index));
		}
	}

	public final void loadBgmList() {
		loadingBgm = true;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(final int event, final Object data) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isActivityAlive()) {
							// Event 1 refreshes the list and event 2 shows a network toast; any
							// other event only clears the flag.
							if (event == 1) {
								bgmAdapter.notifyDataSetChanged();
							} else if (event == 2) {
								ToastUtils.showToast(activity, getString(R.string.network_unstable), Toast.LENGTH_SHORT);
							}
						}
						loadingBgm = false;
					}
				});

			}
		};
		// first page of 10 audio items
		AudioListRequest request = new AudioListRequest(1, bgmController.state, 10, new CallbackForwarder(bgmController, callback));
		HttpManager.getInstance().send(request);
	}

	public boolean syncPlayState() {
		boolean active = false;
		// The play state is read from the hosting VideoEditActivity; with any other host it counts
		// as not paused and the play button is hidden.
		if (activity != null && activity instanceof VideoEditActivity) {
			active = ((VideoEditActivity)activity).isPaused;
		}
		setActivityFlag(active);
		return active;
	}

	public void refreshScreenShots() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the bar is updated on the main thread even when this is called from
				// another thread.
				effectBar.setScreenShotList(editHelper.getSoundScreenShotList());
			}
		});
	}

	public final void enableFinishButton() {
		// Marks the session modified so that backing out asks for confirmation.
		modified = true;
		finishButton.setEnabled(true);
		finishButton.setImageResource(R.drawable.live_shootvideo_edit_ok_ico);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_container:
				syncPlayState();
				break;
			case R.id.img_finish:
				// closeEditor is used here rather than onEditPrepare, so no confirmation dialog
				// appears.
				closeEditor();
				break;
			case R.id.img_revoke:
				// Revoking counts as a change, so the finish button is enabled before the last
				// effect is removed from the bar and from the presenter's helper.
				enableFinishButton();
				effectBar.removeLastEffect();
				MediaEditHelper presenterHelper = bgmController.mediaEditHelper;
				if (presenterHelper != null) {
					presenterHelper.removeLastSoundEffectSec();
				}
				// The effect-volume slider stays usable only while the fragment's helper still
				// holds a section.
				effectSeekBar.setEnabled(editHelper.getSoundEffectSecs().size() != 0);
				break;
			case R.id.img_back:
				onEditPrepare();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editHelper = getMediaEditHelper();
		// The helper is fetched here so that onCreateView can read its sections and volumes.
		flagReady = true;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fra_sound_edit, null);
		rootView.setOnClickListener(this);

		boardLayout = (ViewGroup)rootView.findViewById(R.id.layout_board);
		boardLayout.setOnClickListener(this);

		backButton = rootView.findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		finishButton = rootView.findViewById(R.id.img_finish);
		finishButton.setOnClickListener(this);
		revokeButton = rootView.findViewById(R.id.img_revoke);
		revokeButton.setOnClickListener(this);
		playButton = rootView.findViewById(R.id.img_play);

		effectBar = rootView.findViewById(R.id.bar_sound_effect);
		// The bar starts with the sections already in the helper and takes the video length when
		// the processor and parser are available.
		effectBar.addEffects(editHelper.getSoundEffectSecs());
		effectBar.setSeekBarType(1);
		Mp4InputProcessor mp4processor = getMp4InputProcessor();
		if (mp4processor != null) {
			MediaInfoParser mediaInfoParser = mp4processor.getMediaInfoParser();
			if (mediaInfoParser != null) {
				long duration = mediaInfoParser.getDurations();
				effectBar.setDurationMs(duration);
			}
		}
		effectBar.getSeekBar().setOnSeekBarChangeListener(new SoundEditSeekListener(this));

		effectSeekBar = rootView.findViewById(R.id.prg_sound_effect);
		// Disabled until at least one effect section exists.
		effectSeekBar.setEnabled(editHelper.getSoundEffectSecs().size() != 0);
		effectSeekBar.setSoundTxt(R.string.sound_effect);
		// This slider shows the background-music volume, scaled to the slider range: with a max of
		// 100, a volume of 0.4 gives progress 40.
		effectSeekBar.setProgress((int)(editHelper.getBgmVolume() * effectSeekBar.getMax()));
		effectSeekBar.setOnSeekBarChangeListener(new SoundEditBgmVolumeListener(this));

		trackSeekBar = rootView.findViewById(R.id.prg_sound_track);
		trackSeekBar.setEnabled(true);
		trackSeekBar.setSoundTxt(R.string.sound_track);
		// This slider shows the original-track volume, scaled the same way.
		trackSeekBar.setProgress((int)(editHelper.getOriginalVolume() * trackSeekBar.getMax()));
		trackSeekBar.setOnSeekBarChangeListener(new SoundEditOriginalVolumeListener(this));

		bgmList = rootView.findViewById(R.id.list_bgm);
		LinearLayoutManager lm = new LinearLayoutManager(activity);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		bgmList.setLayoutManager(lm);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onProgress(long currentDurationMs, long totalDurationMs) {
		String.format("onProgress: \uff05d", currentDurationMs);
		Mp4InputProcessor mp4Processor = getMp4InputProcessor();
		if ((mp4Processor != null) && (effectBar != null) && !seeking) {
			if (mp4Processor.isPlaying()) {
				SeekBar seekBar = effectBar.getSeekBar();
				// Multiplying before dividing keeps precision in long arithmetic: max 1000,
				// current 2500 ms, total 10000 ms gives 250.
				seekBar.setProgress((int)(seekBar.getMax() * currentDurationMs / totalDurationMs));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Mp4InputProcessor mp4Processor = getMp4InputProcessor();
		if ((mp4Processor != null) && mp4Processor.isPlaying()) {
			mp4Processor.pause();
			// The play button is shown so the user can restart playback that was paused on entry.
			setActivityFlag(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		setActivityFlag(true);
		// Any clip preview still sounding is stopped when the screen is no longer visible.
		bgmController.stopAllSounds();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bgmController is assigned only here, so loadBgmList and the adapter must come after this
		// line.
		bgmController = getEditConfig();
		bgmAdapter = new BgmAdapter(activity, mainHandler, bgmController, this);
		bgmList.setAdapter(bgmAdapter);
		bgmList.addOnScrollListener(new SoundEditScrollListener(this));

		// The first page is requested only when the presenter holds no items yet, so a reopened
		// screen reuses the earlier list.
		if (bgmController.processedItems.size() == 0) {
			loadBgmList();
		}

		effectBar.setScreenShotList(editHelper.getSoundScreenShotList());

		// The snapshot is taken after the views are built, so it records the helper's state at
		// entry.
		onEditResume();
		Mp4InputProcessor mp4Processor = getMp4InputProcessor();
		if (mp4Processor != null) {
			// Playback is rewound to the start and the timeline thumb is reset to match.
			mp4Processor.seek(0, Integer.MAX_VALUE, true);
			effectBar.getSeekBar().setProgress(0);
		}
	}

	@Override
	public void setActivityFlag(boolean active) {
		super.setActivityFlag(active);
		if (active) {
			// The play button is visible while playback is flagged as paused.
			playButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCached(final MediaEntry entry) {
		// No more than ten sections may exist; at ten, only a toast is shown.
		if (editHelper.getSoundEffectSecs().size() >= 10) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isActivityAlive()) {
						ToastUtils.showToastRes(activity, R.string.no_effect_add, Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only the loading indicator is posted; pausing and clip playback start on the
					// calling thread.
					showLoading();
				}
			});
			Mp4InputProcessor mp4Processor = getMp4InputProcessor();
			if (mp4Processor != null) {
				mp4Processor.pause();
			}

			bgmController.playBgm(entry, new BgmPresenter.ProcessCallback() {
				@Override
				public void onFinished() {
					// The section is placed at the timeline position read when the clip finishes
					// processing.
					float percentage = effectBar.getPercentage();

					// an effect with the same file at the same position is not added twice
					boolean exists = false;
					MediaEditHelper presenterHelper = bgmController.mediaEditHelper;
					if (presenterHelper != null) {
						for (SoundEffectSec sec : presenterHelper.getSoundEffectSecs()) {
							// Both path and position must match, and the position is compared as
							// an exact float.
							if (TextUtils.equals(entry.album, sec.wavLocalPath) && percentage == sec.percentage) {
								exists = true;
								break;
							}
						}
					}

					SoundEffectSec audioSec = null;
					if (!exists) {
						WavFileReader reader = new WavFileReader();
						boolean opened;
						try {
							// A failed open, whether false or an IOException, leaves audioSec
							// null, so nothing is added.
							opened = reader.openFile(entry.album);
						} catch (IOException e) {
							e.printStackTrace();
							LogHelper.d("b.a.c1.n.b", "addBgmSection\n" + e.getMessage());
							opened = false;
						}
						if (opened) {
							audioSec = new SoundEffectSec();
							audioSec.wavLocalPath = entry.album;
							audioSec.percentage = percentage;
							// The header duration is scaled by 1000 and truncated: 2.5 becomes
							// 2500.
							audioSec.duration = (long) (reader.getWavFileHeader().getDuration() * 1000.0F);
							try {
								reader.closeFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
							Activity editActivity = null;
							WeakReference<Activity> activityRef = bgmController.mActivityRef;
							if (activityRef != null) {
								editActivity = activityRef.get();
							}
							if (editActivity != null && editActivity instanceof VideoEditActivity) {
								Mp4InputProcessor editProcessor = ((VideoEditActivity) editActivity).getMp4Processor();
								if (editProcessor != null) {
									MediaInfoParser mediaInfoParser = editProcessor.getMediaInfoParser();
									if (mediaInfoParser != null) {
										// Start time is the video length times the timeline
										// fraction: 20000 ms at 0.25 gives 5000 ms; without the
										// activity or its parser it keeps its default.
										audioSec.startTsMs = (long) (mediaInfoParser.getDurations() * percentage);
									}
								}
							}
							MediaEditHelper targetHelper = bgmController.mediaEditHelper;
							if (targetHelper != null) {
								targetHelper.addSoundEffectSec(audioSec);
							}
						}
					}

					final SoundEffectSec addedSec = audioSec;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							Mp4InputProcessor mp4Processor = getMp4InputProcessor();
							if (mp4Processor != null) {
								MediaInfoParser mediaInfoParser = mp4Processor.getMediaInfoParser();
								if (mediaInfoParser != null) {
									long duration = mediaInfoParser.getDurations();
									effectBar.setDurationMs(duration);
								}
							}
							// Only a newly added section updates the bar, enables the slider and
							// marks the session modified; a duplicate or unreadable clip skips
							// these.
							if (addedSec != null) {
								effectSeekBar.setEnabled(true);
								effectBar.addEffect(addedSec, true);
								enableFinishButton();
							}
							cancelLoading();
							if (mp4Processor != null) {
								if (addedSec != null) {
									// Playback jumps to the new section's start, or resumes where
									// it was when nothing was added, and the play button is
									// hidden.
									mp4Processor.seek(addedSec.startTsMs, Integer.MAX_VALUE, true);
								} else {
									mp4Processor.goOnPlay(true);
								}
								setActivityFlag(false);
							}
						}
					});
				}

				@Override
				public void onError(String error) {
					// Nothing was added: the loading closes and playback resumes where it was.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							cancelLoading();
							Mp4InputProcessor mp4Processor = getMp4InputProcessor();
							if (mp4Processor != null) {
								mp4Processor.goOnPlay(true);
								setActivityFlag(false);
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onDownloadFailed(MediaEntry entry) {
		// Nothing happens unless the activity is alive and this fragment is visible.
		if (!isActivityAlive() || !isVisible()) {
			return;
		}
		int loadedCount = 0;
		for (MediaEntry item : bgmController.processedItems) {
			if (bgmController.isCached(item)) {
				loadedCount ++;
			}
		}
		// The toast appears only when exactly one item in the presenter's list is cached.
		if (loadedCount == 1) {
			mainHandler.post (new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToastRes(activity, R.string.bgm_downloaded, Toast.LENGTH_SHORT);
				}
			});
		}
		bgmController.stopAllSounds();
		if (bgmController.soundPool != null) {
			// release every loaded sound before loading the new one
			for (int index = bgmController.loadedSounds.size() - 1; index >= 0; index--) {
				BgmPresenter.LoadedSound sound = bgmController.loadedSounds.get(index);
				bgmController.soundPool.stop(sound.streamId);
				bgmController.soundPool.unload(sound.soundId);
				bgmController.loadedSounds.remove(index);
			}
			// The failed entry's clip path is then loaded into the sound pool with priority 1.
			bgmController.soundPool.load(entry.album, 1);
		}
	}

	@Override
	public void onDownloadStarted(MediaEntry entry) {
	}

	@Override
	public void onDownloadFinished(MediaEntry entry) {
	}
}
