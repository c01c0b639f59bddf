/*
 * Binds Notepaper items to theme grid cells: a name, a preview image and a use button. The item in
 * use gets a dimmed preview, a visible check icon and a disabled button. Every other item gets a
 * clear preview, no icon and an enabled button.
 */
package com.zm.heinote.theme.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zm.heinote.R;
import com.zm.heinote.notepaper.model.Notepaper;

public class ThemeSetAdapter extends BaseQuickAdapter {

	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindNotepaper(baseViewHolder, (Notepaper) o);
	}

	public ThemeSetAdapter() {
		super(R.layout.theme_list_item);
	}

	protected void bindNotepaper(BaseViewHolder baseViewHolder, Notepaper item) {
		baseViewHolder.setText(R.id.theme_name, item.getName());

		boolean inUse = item.isInUse();

		ImageView imageView = baseViewHolder.getView(R.id.theme_preview_image);
		imageView.setImageResource(item.getImgResource());

		// Both branches set the filter, the icon and the button, because cells are reused and must
		// overwrite the previous item's state.
		if (!inUse) {
			imageView.setColorFilter(0);
			baseViewHolder.setVisible(R.id.theme_ok_icon, false);
		} else {
			imageView.setColorFilter(0x7F000000);
			baseViewHolder.setVisible(R.id.theme_ok_icon, true);
		}

		TextView button = baseViewHolder.getView(R.id.theme_use_button);
		button.setText(inUse ? "使用中" : "启用");
		button.setEnabled(!inUse);
	}
}
