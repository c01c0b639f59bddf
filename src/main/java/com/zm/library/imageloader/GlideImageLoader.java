/*
 * Glide-backed ImageLoader for the picker: decodes the local file at the cell's size and
 * centre-crops it to fill the cell.
 */
package com.zm.library.imageloader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zm.library.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
	}
}
