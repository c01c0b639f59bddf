/*
 * Process-wide picker settings held in one lazily created instance; callers set them before
 * starting ImageGridActivity, and they stay as set for later pickers until changed.
 */
package com.zm.library.imagepicker;

import com.zm.library.imagepicker.loader.ImageLoader;
import com.zm.library.imagepicker.view.CropImageView;

/**
 * Picker settings read by ImageGridActivity, which returns RESULT_CODE_ITEMS with an
 * ArrayList of ImageItem under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
	public static final int RESULT_CODE_ITEMS = 1004;

	private static ImagePicker instance;

	/**
	 * With no loader set, the grid cells show no thumbnails.
	 */
	private ImageLoader imageLoader;
	private boolean multiMode = true;
	/**
	 * Most images that can be chosen in multi mode; in single mode one tap returns one image.
	 */
	private int selectLimit = 9;
	private boolean showCamera;
	/**
	 * Used only in single mode; multi mode returns the chosen files uncropped.
	 */
	private boolean crop;
	/**
	 * With CIRCLE, true keeps the full rectangle saved as JPEG, and false clips to the oval and
	 * saves PNG for the transparent corners.
	 */
	private boolean saveRectangle;
	private CropImageView.Style style = CropImageView.Style.RECTANGLE;
	/**
	 * The focus sizes set only the aspect ratio of the cut, so 800 by 800 means square; if either
	 * is zero or less, the output size ratio is used.
	 */
	private int focusWidth = 800;
	private int focusHeight = 800;
	/**
	 * Pixel size of the saved crop; if either value is zero or less, the cut keeps its sampled
	 * size.
	 */
	private int outPutX = 800;
	private int outPutY = 800;

	public static synchronized ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public int getSelectLimit() {
		return selectLimit;
	}

	public void setSelectLimit(int selectLimit) {
		this.selectLimit = selectLimit;
	}

	/** Stored only: the grid has no camera cell (every caller turns it off). */
	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	public boolean isCrop() {
		return crop;
	}

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public boolean isSaveRectangle() {
		return saveRectangle;
	}

	public void setSaveRectangle(boolean saveRectangle) {
		this.saveRectangle = saveRectangle;
	}

	public CropImageView.Style getStyle() {
		return style;
	}

	public void setStyle(CropImageView.Style style) {
		this.style = style;
	}

	public int getFocusWidth() {
		return focusWidth;
	}

	public void setFocusWidth(int focusWidth) {
		this.focusWidth = focusWidth;
	}

	public int getFocusHeight() {
		return focusHeight;
	}

	public void setFocusHeight(int focusHeight) {
		this.focusHeight = focusHeight;
	}

	public int getOutPutX() {
		return outPutX;
	}

	public void setOutPutX(int outPutX) {
		this.outPutX = outPutX;
	}

	public int getOutPutY() {
		return outPutY;
	}

	public void setOutPutY(int outPutY) {
		this.outPutY = outPutY;
	}
}
