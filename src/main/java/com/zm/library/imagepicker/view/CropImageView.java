/*
 * Holds the crop code the picker runs on a worker thread; crop decodes, orients, cuts and scales
 * in one pass and returns a new bitmap the caller owns.
 */
package com.zm.library.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/** Image view of the picker's crop; crop() cuts the centre focus box out of an image file. */
public class CropImageView extends ImageView {

	public enum Style {
		RECTANGLE, CIRCLE
	}

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Decodes the file (turned upright by its EXIF orientation), takes the largest centred box of the
	 * focus aspect ratio and scales it to outX x outY. A CIRCLE that is not saved as a rectangle
	 * keeps only the inscribed oval (transparent corners). Returns null if the file cannot be read.
	 */
	public static Bitmap crop(String path, int focusW, int focusH, int outX, int outY, Style style, boolean saveRectangle) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions; a file that cannot be decoded leaves them
		// non-positive, and null is returned.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int need = Math.max(outX, outY);
		int sample = 1;
		// Halves while the shorter side would still reach the larger output side; e.g. 4000x3000
		// with 800x800 gives sample 2 (1500 >= 800, then 750 < 800), decoding 2000x1500.
		while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= need) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		int degrees = 0;
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation values turn the image; other values and read errors leave it
			// as decoded.
			degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException ignored) {
		}
		if (degrees != 0) {
			Matrix m = new Matrix();
			m.postRotate(degrees);
			src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		}
		// Focus ratio first, then output ratio, then square.
		float aspect = focusW > 0 && focusH > 0 ? (float) focusW / focusH : outX > 0 && outY > 0 ? (float) outX / outY : 1f;
		int w = src.getWidth(), h = src.getHeight();
		int cw = w, ch = h;
		// E.g. 2000x1500 with aspect 1 is the wider case, so cw = 1500 and the box runs from (250,
		// 0) to (1750, 1500).
		if ((float) w / h > aspect) {
			cw = Math.round(h * aspect);
		} else {
			ch = Math.round(w / aspect);
		}
		Rect from = new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
		int ow = outX > 0 && outY > 0 ? outX : cw, oh = outX > 0 && outY > 0 ? outY : ch;
		Bitmap out = Bitmap.createBitmap(ow, oh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Clipping before drawing leaves the corners of the ARGB_8888 bitmap transparent.
		if (style == Style.CIRCLE && !saveRectangle) {
			Path oval = new Path();
			oval.addOval(new RectF(0, 0, ow, oh), Path.Direction.CW);
			canvas.clipPath(oval);
		}
		canvas.drawBitmap(src, from, new Rect(0, 0, ow, oh), new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
		// The source is no longer needed once drawn.
		src.recycle();
		return out;
	}
}
