/*
 * Event object carrying a list of sticker beans; the constructor stores the given list reference
 * itself.
 */
package com.app.show.pages.photo.camera.face;

import app.sticker.StickerMarker;

import java.util.ArrayList;

public class FaceBeanUpdateEvent implements StickerMarker {

	public ArrayList<StickerBean> faceBeanArrayList;

	public FaceBeanUpdateEvent(ArrayList<StickerBean> faceBeanArrayList) {
		super();
		this.faceBeanArrayList = faceBeanArrayList;
	}
}
