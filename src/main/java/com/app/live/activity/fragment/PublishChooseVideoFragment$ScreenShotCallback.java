package com.app.live.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;

/**
 * Collects cover frames as each file is written, then posts completion to the fragment's main
 * handler.
 */
public class PublishChooseVideoFragment$ScreenShotCallback implements GenerateScreenShots.GenerateScreenShotsProgressCallback {

		public final PublishChooseVideoFragment outer;
		public final boolean playAnimation;

		public PublishChooseVideoFragment$ScreenShotCallback(PublishChooseVideoFragment fragment, boolean playAnimation) {
			this.outer = fragment;
			this.playAnimation = playAnimation;
		}

		@Override
		public void onProgress(long currentTime, long totalTime) {
		}

		@Override
		public void onOneShortCutGen(String path) {
			String.format("onOneShortCutGen: path =%s", path);
			// decodeFile returns null for an unreadable file, so null can be added to coverFrames.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			outer.coverFrames.add(bitmap);
		}

		@Override
		public void generateShortCutOver(boolean success) {
			String.format("generateShortCutOver2: success = %b", Boolean.valueOf(success));
			PublishChooseVideoFragment.getCoverHandler(outer).post(new PublishChooseVideoFragment$ScreenShotCallback$CoverOverTask(this, success));
		}
	}
