/*
 * ImageGridActivity calls this for each cell it binds, passing the square cell size in pixels.
 */
package com.zm.library.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** How the picker shows a local image file in a cell of width x height pixels. */
public interface ImageLoader {
	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
