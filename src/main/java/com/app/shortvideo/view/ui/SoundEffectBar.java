/*
 * Custom frame layout for an effect timeline: a horizontal strip of video screenshots with a seek
 * bar drawn over it, and coloured blocks for sound-effect sections plus an optional reverse
 * overlay stacked on top. setScreenShotList sizes the strip, the seek bar and its thumb from the
 * screen width and the seek bar type, then refreshes the adapter, which shares the bar's path
 * list. addEffect places each block from the thumb position and stores the computed geometry back
 * into the section, so addEffects can redraw saved sections without recalculating. Added blocks
 * are kept in order so removeLastEffect can undo them one at a time.
 */
package com.app.shortvideo.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.model.base.SoundEffectSec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundEffectBar extends FrameLayout {

	public static final String TAG = SoundEffectBar.class.getCanonicalName();
	
	public RecyclerView screenShotList;
	public List<String> screenShotPaths = new ArrayList<>();
	public ScreenShotAdapter adapter;
	public SeekBar seekBar;
	/**
	 * Selects the layout in setScreenShotList: 1 gives a strip inset by 13 dp with a thin thumb,
	 * and 2 gives a padded strip with a frame-sized thumb; other values set item sizes to zero and
	 * leave the layouts and thumb as they were.
	 */
	public int seekBarType = 1;
	/**
	 * Total timeline length in milliseconds that block widths are scaled against; it defaults to
	 * ten seconds, and setDurationMs never sets it to zero.
	 */
	public long durationMs = 10 * 1000;
	/**
	 * Effect blocks in the order they were added, used as a stack by removeLastEffect.
	 */
	public List<ImageView> screenShotViews = new ArrayList<>();
	
	public Context context;
	public ImageView reverseView;
	
	public SoundEffectBar(Context context) {
		super(context);
		initView(context);
	}

	public SoundEffectBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SoundEffectBar(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Builds an ARGB colour with a fixed alpha of 0x7E and random RGB, padding each channel to two
	 * hex digits so the string always has eight digits; the fixed fallback is used only if parsing
	 * throws.
	 */
	private int getRandomColor() {
    	Random random = new Random();
    	
    	String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
    	r = r.length() == 1 ? "0" + r : r;

    	String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
    	g = g.length() == 1 ? "0" + g : g;

    	String b = Integer.toHexString(random.nextInt(256)).toUpperCase();
    	b = b.length() == 1 ? "0" + b : b;

    	String color = "#7E" + r + g + b;
    	int result;
    	
    	try {
    		result = Color.parseColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			result = Color.parseColor("#7EFE3F8A");
		}
    	
		return result;
    }
	
	/**
	 * Inflates the merged layout into this view, then looks up the seek bar and screenshot list
	 * inside it; the list scrolls horizontally, and its adapter is given screenShotPaths itself,
	 * so later changes to that list appear after a data-set notification.
	 */
	public final void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.merge_sound_effect_bar, this);
		setMinimumHeight(ScreenUtils2.toPx(50.0F));

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		screenShotList = (RecyclerView) findViewById(R.id.list_screenshots);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		screenShotList.setLayoutManager(layoutManager);

		adapter = new ScreenShotAdapter(this.context, screenShotPaths);
		screenShotList.setAdapter(adapter);
	}
	
	/**
	 * With calc true, it derives the block's size, position and colour from the current layout and
	 * writes them into sec; with calc false, it uses the values already in sec. Width is the share
	 * of the content width that sec.duration takes of durationMs, e.g. a 1000 px content width, a
	 * 2000 ms section and a 10000 ms total give 200 px. It must run after layout, since it reads
	 * view widths, the list height and the thumb bounds.
	 */
	public void addEffect(SoundEffectSec sec, boolean calc) {
		if (calc) {
			int soundEffectLayoutWidth = getWidth() - getPaddingStart() - getPaddingEnd();
			int width  = (int) (soundEffectLayoutWidth * sec.duration / durationMs );
			int height = screenShotList.getHeight();

			int minX = seekBar.getThumb().getBounds().left;
			int maxX = seekBar.getThumb().getBounds().right;
			int paddingLeft  = seekBar.getPaddingStart();
			int paddingStart = getPaddingStart();
			
			// The effect block starts at the current thumb centre
			int centerX = (minX + maxX) / 2;

			int leftMargin = centerX;
			// Each block gets a new random colour, stored in sec so redraws keep the same colour.
			int bgColor = getRandomColor();

			sec.width = width;
			sec.height = height;
			sec.leftMargin = leftMargin;
			sec.bgColor = bgColor;
		}

		FrameLayout.LayoutParams params;
		ImageView effectView = new ImageView(context);
		{
			{
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.width = sec.width;
				params.height = sec.height;
				params.setMarginStart(sec.leftMargin);
				// The height is taken from the screenshot list, and centring vertically lines the
				// block up with the screenshots.
				params.gravity = Gravity.CENTER_VERTICAL;
			}
			
			effectView.setLayoutParams(params);
			effectView.setBackgroundColor(sec.bgColor);

		}
		
		addView(effectView);
		// Bringing the seek bar to the front after each add keeps its thumb drawn above the
		// blocks.
		seekBar.bringToFront();
		screenShotViews.add(effectView);
	}
	
	/**
	 * Redraws saved sections from their stored geometry; each one is appended to screenShotViews
	 * like a new block.
	 */
	public void addEffects(final List<SoundEffectSec> secs) {
		for (SoundEffectSec sec : secs) {
			addEffect(sec, false);
		}
	}
	
	/**
	 * Removes only the most recently added block and does nothing when none remain; the reverse
	 * overlay is not in this list, so it is never removed here.
	 */
	public void removeLastEffect() {
		if (screenShotViews.size() == 0) {
			return;
		}
		
		removeView(screenShotViews.remove(screenShotViews.size() - 1));
	}
	
	/**
	 * Creates the overlay on first use and afterwards only toggles its visibility, so it is added
	 * to the layout at most once. Its width is the screen width less 26 dp, with a 13 dp start
	 * margin, the same insets the type-1 strip uses, and it sits under the seek bar.
	 */
	public void setReverse(boolean isReverse) {
        int maxDurationInMs = BloodEyeApplication.screenWidth;
		if (isReverse) {
			if (reverseView == null) {
				reverseView = new ImageView(context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.width = maxDurationInMs - ScreenUtils2.toPx(26.0F);
				params.setMargins(ScreenUtils2.toPx(13.0F), 0, 0, 0);
				params.setMarginStart(ScreenUtils2.toPx(13.0F));
				params.setMarginEnd(0);
				params.gravity = Gravity.CENTER_VERTICAL;
				reverseView.setLayoutParams(params);
				reverseView.setBackgroundColor(Color.parseColor("#BB5242FF"));
				addView(reverseView);
				seekBar.bringToFront();
			} else {
				reverseView.setVisibility(View.VISIBLE);
			}
		} else {
			// Turning the overlay off when it has never been created does nothing.
			if (reverseView != null && reverseView.getVisibility() == View.VISIBLE) {
				reverseView.setVisibility(View.GONE);
			}
		}
	}
	
	public SeekBar getSeekBar() {
		return seekBar;
	}
	
	public RecyclerView getScreenShotList() {
		return screenShotList;
	}

	public List<String> getScreenShotPaths() {
		return screenShotPaths;
	}
	
	/**
	 * Returns the thumb position as a fraction of the seek bar's range; because this is float
	 * division, a max of 0 gives NaN or infinity rather than an exception.
	 */
	public float getPercentage() {
		int max = seekBar.getMax();
		int process = seekBar.getProgress();
		float percent = (float) process / (float) max;
		return percent;
	}
	
	public void setSeekBarType(int type) {
		seekBarType = type;
	}
	
	/**
	 * Null or empty input leaves the strip unchanged. Otherwise the list is rebuilt with exactly
	 * ten entries, where slot i shows screenshot (int)(i / factor): four shots give indexes
	 * 0,0,0,1,1,2,2,2,3,3, and twenty give every second shot. lastPath carries the previous path
	 * forward to any slot whose index is out of range.
	 */
	public void setScreenShotList(final List<String> screenShots) {
		if (screenShots == null || screenShots.size() == 0) {
			return;
		}

		screenShotPaths.clear();
		// Spread the given screenshots over ten slots
		float factor = 10.0F / screenShots.size();
		String lastPath = null;
		int length = 10;
		for (int i = 0; i < length; i++) {
			int index = (int) (i / factor);
			
			if (index < screenShots.size()) {
				lastPath = screenShots.get(index);
			}
			screenShotPaths.add(lastPath);
		}
		
		if (screenShotPaths == null) {
			return;
		}
		
		// count is always ten here, the number of slots filled above.
		int count = screenShotPaths.size();
		// BloodEyeApplication.screenWidth is used here as the bar's outer width in pixels.
		int measuredWidth = BloodEyeApplication.screenWidth;
		// The cast requires the parent to supply margin layout params.
		ViewGroup.MarginLayoutParams marginParams = (MarginLayoutParams) getLayoutParams();
		// Content width is the screen width less this view's margins and current padding, e.g.
		// 1080 px with no margins or padding stays 1080.
		int layoutWidth = measuredWidth - marginParams.leftMargin - marginParams.rightMargin;
		layoutWidth -= getPaddingStart() + getPaddingEnd();
		int itemWidth = 0;
		int itemHeight = 0;
		
		// Type 2 splits the content width into ten 3:4 frames, e.g. 1080 / 10 gives 108 px wide
		// and 144 px tall, and sets the list and seek bar to that height. The 10 dp padding is set
		// after the width is measured, so it only takes part in the width of later calls.
		if (seekBarType == 2) {
			itemWidth = layoutWidth / count;
			itemHeight = itemWidth * 4 / 3;

			int startPadding = ScreenUtils2.toPx(10.0F);
			int endPadding = ScreenUtils2.toPx(10.0F);
			setPaddingRelative(startPadding, 0, endPadding, 0);
			
			FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
			listParams.height = itemHeight;
			screenShotList.setLayoutParams(listParams);
			
			ViewGroup.LayoutParams seekBarParams = seekBar.getLayoutParams();
			seekBarParams.height = itemHeight;
			seekBar.setLayoutParams(seekBarParams);
			
		} else if (seekBarType == 1) {
			// Type 1 makes the list 26 dp narrower than the content width with a 13 dp start
			// margin, divides that width among the ten frames, and stretches the seek bar across
			// the whole screen width.
			itemWidth = (layoutWidth - ScreenUtils2.toPx(26.0F)) / count;
			itemHeight = itemWidth * 4 / 3;

			FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) screenShotList.getLayoutParams();
			listParams.height = itemHeight;
			listParams.width = layoutWidth - ScreenUtils2.toPx(26.0F);
			listParams.setMargins(ScreenUtils2.toPx(13.0F), 0, 0, 0);
			listParams.setMarginStart(ScreenUtils2.toPx(13.0F));
			listParams.setMarginEnd(0);
			screenShotList.setLayoutParams(listParams);
			
			ViewGroup.LayoutParams seekBarParams = seekBar.getLayoutParams();
			seekBarParams.height = itemHeight;
			seekBarParams.width = BloodEyeApplication.screenWidth;
			seekBar.setLayoutParams(seekBarParams);
		}
		
		Resources resources = getResources();
		Drawable drawable;
		// The thumb drawables must be GradientDrawable shapes for these casts to succeed; type 2
		// makes the thumb exactly one frame in size, and type 1 makes it a 7 dp-wide bar as tall
		// as the frames.
		if (seekBarType == 2) {
			drawable = resources.getDrawable(R.drawable.sound_thumb_cover);
			GradientDrawable gradientDrawable = (GradientDrawable) drawable;
			gradientDrawable.setSize(itemWidth, itemHeight);
			seekBar.setThumb(drawable);
		} else if (seekBarType == 1){
			drawable = resources.getDrawable(R.drawable.sound_thumb_normal);
			GradientDrawable gradientDrawable = (GradientDrawable) drawable;
			gradientDrawable.setSize(ScreenUtils2.toPx(7.0F), itemHeight);
			seekBar.setThumb(drawable);
		}
			
		// Sizes are stored before the refresh because holders read them only when they are
		// created.
		adapter.itemWidth = itemWidth;
		adapter.itemHeight = itemHeight;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A zero duration is ignored, so the division in addEffect never has a zero divisor.
	 */
	public void setDurationMs(long duration) {
		if (duration == 0) {
			return;
		}
		
		durationMs = duration;
	}
	
	/**
	 * Shows each path as one screenshot; paths is the same list object the bar fills, so the bar's
	 * edits only need a notifyDataSetChanged to appear.
	 */
	public static class ScreenShotAdapter extends RecyclerView.Adapter {

		public Context context;
		public List<String> paths = new ArrayList<>();
		public int itemWidth;
		public int itemHeight;
		
		public ScreenShotAdapter(final Context context, final List<String> paths) {
			this.context = context;
			this.paths = paths;
		}

		@Override
		public int getItemCount() {
			return paths.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ScreenShotHolder holder = (ScreenShotHolder) viewHolder;
			String path = paths.get(position);
			String uri = path;
			
			if (!path.startsWith("file:/")) {
				uri = "file://" + path;
			}
			
			holder.image.loadImage(uri, R.drawable.default_bmp);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
			// Inflated without a parent, so the layout params declared on the item's root in XML
			// are not applied.
			View layout = LayoutInflater.from(context).inflate(R.layout.item_screenshot, null);
			return new ScreenShotHolder(layout);
		}
		
		/**
		 * This is an inner class, not a static one, so it reads the adapter's current itemWidth
		 * and itemHeight whenever a holder is made.
		 */
		public class ScreenShotHolder extends RecyclerView.ViewHolder {

			public LowMemImageView image;
			
			public ScreenShotHolder(View itemView) {
				super(itemView);
				image = (LowMemImageView) itemView.findViewById(R.id.img_screenshot);
				ViewGroup.LayoutParams params = image.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
				image.setLayoutParams(params);
			}
			
		}
	}
}
