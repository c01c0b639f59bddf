/*
 * Binds notepaper choices into a sectioned list, with header rows showing a section title and item
 * rows showing a preview image, an optional name, an in-use check icon and a use button. The
 * library's convert and convertHead callbacks cast each raw item to NotepaperSection and hand it
 * to bindItem or bindHeader, so every element of the list given to the constructor must be a
 * NotepaperSection.
 */
package com.zm.heinote.notepaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.zm.heinote.R;
import com.zm.heinote.notepaper.model.Notepaper;
import com.zm.heinote.notepaper.model.NotepaperSection;

import java.util.List;

public class NotepaperSetAdapter extends BaseSectionQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (NotepaperSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, SectionEntity item) {
        bindHeader(holder, (NotepaperSection) item);
    }

    public NotepaperSetAdapter(List data) {
        // Item rows inflate theme_list_item and header rows inflate notepaper_head.
        super(R.layout.theme_list_item, R.layout.notepaper_head, data);
    }

    protected void bindHeader(BaseViewHolder holder, NotepaperSection section) {
        holder.setText(R.id.notepaper_title, section.header);
    }

    protected void bindItem(BaseViewHolder holder, NotepaperSection section) {
        Notepaper item = section.t;
        if (item.getName() != null) {
            holder.setText(R.id.theme_name, item.getName());
        } else {
            holder.setVisible(R.id.theme_name, false);
        }

        boolean isInUse = item.isInUse();
        ImageView imageView = holder.getView(R.id.theme_preview_image);
        imageView.setImageResource(item.getImgResource());
        // Both branches set the tint and the icon because row views are recycled: a row that
        // showed the in-use entry must lose the dark filter and the check icon when it is rebound
        // to another entry.
        if (!isInUse) {
            imageView.setColorFilter(0);
            holder.setVisible(R.id.theme_ok_icon, false);
        } else {
            // The translucent black filter darkens the preview of the entry in use under its check
            // icon.
            imageView.setColorFilter(0x5F000000);
            holder.setVisible(R.id.theme_ok_icon, true);
        }

        TextView textView = holder.getView(R.id.theme_use_button);
        textView.setText(isInUse ? "使用中" : "启用");
        // The entry already in use gets a disabled button labelled as in use, and every other
        // entry gets an enabled one.
        textView.setEnabled(!isInUse);
    }
}
