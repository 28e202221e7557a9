package com.app.live.activity.fragment;

import android.view.View;

/**
 * Runs on the main handler. Loading always ends. On success it optionally plays the animation,
 * then binds the effect bar. On failure it only reshows the controls.
 */
public class PublishChooseVideoFragment$ScreenShotCallback$CoverOverTask implements Runnable {

			public final PublishChooseVideoFragment$ScreenShotCallback callback;
			public final boolean success;

			public PublishChooseVideoFragment$ScreenShotCallback$CoverOverTask(PublishChooseVideoFragment$ScreenShotCallback callback, boolean success) {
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
