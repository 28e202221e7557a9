package com.app.letter.view.gallery.model;

import android.view.View;

import com.app.letter.view.chat.LetterChatInfo;

import java.util.ArrayList;

public class ImageBrowserConfig {
	
	public enum IndicatorType {
		Indicator_Circle,
		Indicator_Number
	}
	
	/**
	 * Defaults to a hidden number indicator with autoplay on. startIndex and anchorView have no
	 * default set.
	 */
	public IndicatorType indicatorType = IndicatorType.Indicator_Number;
	public boolean indicatorVisible = false;
	public boolean autoPlay = true;
	/** Whether the browser covers the status bar; when not, the bar's tint follows the drag. */
	public boolean fullScreen;
	public   int startIndex;
	public   View anchorView;
	/** A view shown in place of the indicator; none by default. */
	public View customView;
	public ArrayList<LetterChatInfo> chatInfos;
	
	public IndicatorType getIndicatorType() {
		return indicatorType;
	}
	
	public boolean isIndicatorVisible() {
		return indicatorVisible;
	}
}
