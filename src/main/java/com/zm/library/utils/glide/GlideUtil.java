/*
 * Each load takes its Glide request manager from the view's context, so callers pass only the
 * view.
 */
package com.zm.library.utils.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide loads into an ImageView, without the cross-fade (round image views cannot show it). */
public class GlideUtil {

	public static void loadUri(ImageView view, Uri uri) {
		Glide.with(view.getContext()).load(uri).dontAnimate().into(view);
	}

	/** Loads the drawable resource resId. */
	public static void loadResource(ImageView view, int resId) {
		Glide.with(view.getContext()).load(resId).dontAnimate().into(view);
	}

	public static void loadPath(ImageView view, String path) {
		// Glide takes the String as either a file path or a URL.
		Glide.with(view.getContext()).load(path).dontAnimate().into(view);
	}
}
