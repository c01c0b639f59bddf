/*
 * Builds its whole UI in code, loads the MediaStore image list on a worker thread and keeps the
 * selection in memory. Rows flow from queryImages into images, the adapter draws them with badges
 * taken from selected, and onItemClick changes selected. returnSelected ends the screen: it
 * delivers at once, or in single crop mode crops on a worker thread first, with working blocking a
 * second start until the result is back on the UI thread.
 */
package com.zm.library.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.library.imagepicker.ImagePicker;
import com.zm.library.imagepicker.bean.ImageItem;
import com.zm.library.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first. Multi mode: taps select up to the limit and Done
 * returns them. Single mode: a tap returns that image, first cut to the focus box and saved at
 * the output size when crop is on. Result: ImagePicker.RESULT_CODE_ITEMS with an ArrayList of
 * ImageItem under ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final int COLUMNS = 3;
	private static final int ACCENT = 0xFF499FED;

	/**
	 * Filled only on the UI thread, from loadImages; adapter positions index into it.
	 */
	private final ArrayList<ImageItem> images = new ArrayList<>();
	/**
	 * Kept in the order of selection, which the badge numbers show; ImageItem does not override
	 * equals, so contains, remove and indexOf match the same instance held in images.
	 */
	private final ArrayList<ImageItem> selected = new ArrayList<>();
	private ImagePicker picker;
	private GridAdapter adapter;
	private TextView doneTv;
	private int cellSize;
	private float density;
	/**
	 * True while a crop runs, so a second tap cannot start another.
	 */
	private boolean working;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		picker = ImagePicker.getInstance();
		density = getResources().getDisplayMetrics().density;
		int spacing = dp(2);
		// Square cell side filling the width across three columns; e.g. 1080 px wide at density 3
		// gives spacing 6 and (1080 - 12) / 3 = 356 px.
		cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * (COLUMNS - 1)) / COLUMNS;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF222222);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF333333);
		TextView backTv = barText("返回");
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView titleTv = barText("图片");
		titleTv.setGravity(Gravity.CENTER);
		doneTv = barText("");
		doneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelected();
			}
		});
		bar.addView(backTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
		bar.addView(titleTv, new LinearLayout.LayoutParams(0, dp(48), 1));
		bar.addView(doneTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(COLUMNS);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateDone();

		// Android 13 and later grant image access through READ_MEDIA_IMAGES and older versions use
		// the storage permission; before Android 6 the permission is granted at install, so the
		// list loads at once.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{permission}, 1);
		} else {
			loadImages();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the single permission requested is checked; a denial or an empty result from an
		// interrupted request closes the picker.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void loadImages() {
		// The query runs off the UI thread; the list is swapped in on the UI thread so the adapter
		// never sees it change mid-layout.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ImageItem> found = queryImages();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						images.clear();
						images.addAll(found);
						adapter.notifyDataSetChanged();
						if (found.isEmpty()) {
							Toast.makeText(ImageGridActivity.this, "没有图片", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private ArrayList<ImageItem> queryImages() {
		ArrayList<ImageItem> list = new ArrayList<>();
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
				MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
		// Rows with size 0 are left out and the newest come first; a null cursor gives an empty
		// list.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				ImageItem item = new ImageItem();
				// Column indexes follow the order of columns above; rows with no file path are
				// skipped because the loader and the cropper both need one.
				item.path = c.getString(0);
				if (item.path == null) {
					continue;
				}
				item.name = c.getString(1);
				item.size = c.getLong(2);
				item.width = c.getInt(3);
				item.height = c.getInt(4);
				item.mimeType = c.getString(5);
				item.addTime = c.getLong(6);
				list.add(item);
			}
		} finally {
			// Closed in finally so a failing read still releases the cursor.
			c.close();
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = images.get(position);
		// Single mode returns the tapped image at once, replacing any earlier choice.
		if (!picker.isMultiMode()) {
			selected.clear();
			selected.add(item);
			returnSelected();
			return;
		}
		if (selected.contains(item)) {
			selected.remove(item);
		} else if (selected.size() >= picker.getSelectLimit()) {
			Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(item);
		}
		// The whole grid is redrawn because removing one item renumbers the badges of those chosen
		// after it.
		adapter.notifyDataSetChanged();
		updateDone();
	}

	private void updateDone() {
		// Hidden in single mode, where a tap already returns; greyed and disabled until something
		// is chosen, and with 2 of 9 chosen the count reads 2/9.
		doneTv.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
		doneTv.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
		doneTv.setEnabled(!selected.isEmpty());
		doneTv.setTextColor(selected.isEmpty() ? 0xFF888888 : ACCENT);
	}

	private void returnSelected() {
		// The empty check covers the done view pressed while nothing is chosen; working drops
		// calls while a crop runs.
		if (selected.isEmpty() || working) {
			return;
		}
		// Cropping applies only to one image in single mode; otherwise the chosen items go back
		// unchanged.
		if (!picker.isCrop() || picker.isMultiMode()) {
			deliver(selected);
			return;
		}
		working = true;
		// The path is read on the UI thread before the worker starts, since selected is only
		// changed on the UI thread.
		final String path = selected.get(0).path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ImageItem cropped = cropAndSave(path);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Cleared before delivering, so after a failure toast the user can tap
						// again.
						working = false;
						if (cropped == null) {
							Toast.makeText(ImageGridActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
						} else {
							ArrayList<ImageItem> result = new ArrayList<>();
							result.add(cropped);
							deliver(result);
						}
					}
				});
			}
		}).start();
	}

	/** Crops by the picker's settings and writes the result into the cache dir; null on failure. */
	private ImageItem cropAndSave(String path) {
		// PNG only for an oval clip, whose transparent corners JPEG cannot keep; the file
		// extension and mime type follow the same choice.
		boolean png = picker.getStyle() == CropImageView.Style.CIRCLE && !picker.isSaveRectangle();
		Bitmap bitmap = CropImageView.crop(path, picker.getFocusWidth(), picker.getFocusHeight(),
				picker.getOutPutX(), picker.getOutPutY(), picker.getStyle(), picker.isSaveRectangle());
		if (bitmap == null) {
			return null;
		}
		// Time-stamped names in the cache directory give each crop a new file, so an earlier
		// result is not overwritten.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			// A write failure returns null, which the caller reports with a toast; the stream is
			// closed either way.
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
		ImageItem item = new ImageItem();
		item.path = file.getAbsolutePath();
		item.name = file.getName();
		// Size is read after the stream is closed, so it counts every written byte.
		item.size = file.length();
		item.width = bitmap.getWidth();
		item.height = bitmap.getHeight();
		item.mimeType = png ? "image/png" : "image/jpeg";
		item.addTime = System.currentTimeMillis() / 1000;
		bitmap.recycle();
		return item;
	}

	private void deliver(ArrayList<ImageItem> items) {
		Intent data = new Intent();
		// Copied so the Intent does not carry the live selected list.
		data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items));
		// RESULT_CODE_ITEMS is passed as the result code itself, not RESULT_OK, so callers compare
		// against it.
		setResult(ImagePicker.RESULT_CODE_ITEMS, data);
		finish();
	}

	private TextView barText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(0xFFFFFFFF);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(dp(16), 0, dp(16), 0);
		return tv;
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 48 dp at density 3 gives 144.5, cast to 144 px.
		return (int) (value * density + 0.5f);
	}

	/**
	 * Draws cells from images and badges from selected; item ids are the positions.
	 */
	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are the FrameLayouts built below, with child 0 the image and child 1
			// the badge.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(ImageGridActivity.this);
				// Row height is fixed to cellSize and the width comes from the stretched column,
				// so cells are square.
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
				ImageView iv = new ImageView(ImageGridActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				TextView badge = new TextView(ImageGridActivity.this);
				badge.setGravity(Gravity.CENTER);
				badge.setTextColor(0xFFFFFFFF);
				badge.setTextSize(12);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
				lp.setMargins(0, dp(6), dp(6), 0);
				cell.addView(badge, lp);
			}
			ImageItem item = images.get(position);
			ImageView iv = (ImageView) cell.getChildAt(0);
			if (picker.getImageLoader() != null) {
				// Loaded at cell size, so thumbnails are not decoded at full resolution.
				picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, iv, cellSize, cellSize);
			}
			TextView badge = (TextView) cell.getChildAt(1);
			badge.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
			// The badge shows the 1-based place in the selection, e.g. the third image chosen
			// shows 3; unchosen cells get an empty translucent circle.
			int index = selected.indexOf(item);
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(index >= 0 ? ACCENT : 0x33000000);
			circle.setStroke(dp(1.5f), 0xFFFFFFFF);
			badge.setBackgroundDrawable(circle);
			badge.setText(index >= 0 ? String.valueOf(index + 1) : "");
			return cell;
		}
	}
}
