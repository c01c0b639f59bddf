/*
 * Binds notes to list rows and runs the list's edit mode. For each note, bindNote fills in the
 * date, favorite and stick icons, a plain-text preview and the check icon. It also records every
 * view holder it binds. setEditMode then uses those holders to animate each check column in or
 * out, while rows bound later get the matching scroll offset at once. The preview comes from
 * formatContents, which reads either the JSON item-list form of a note's contents or the older
 * form with inline image tags.
 */
package com.zm.heinote.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zm.heinote.R;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.main.model.NoteEditItem;
import com.zm.library.utils.DensityUtil;
import com.zm.library.utils.TransformUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteAdapter extends BaseQuickAdapter<Note, NoteViewHolder> {
    private boolean editMode;
    /**
     * Holders collected by bindNote so setEditMode can animate rows already on screen; it is only
     * ever appended to.
     */
    private List<NoteViewHolder> noteViewHolders = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public NoteAdapter() {
        super(R.layout.note_list_item);
    }

    @Override
    protected void convert(NoteViewHolder helper, Note item) {
        bindNote(helper, item);
    }

    protected void bindNote(NoteViewHolder helper, Note item) {
        // Each bind appends the holder, with no check for one already present.
        noteViewHolders.add(helper);

        // modify_date is stored in seconds; multiplying by 1000L gives the milliseconds
        // SimpleDateFormat expects.
        helper.setText(R.id.note_list_item_time, dateFormat.format(item.getModify_date() * 1000L));

        boolean isRecycle = "1".equals(item.getIs_recycle());

        boolean isFav = "1".equals(item.getIs_collect());
        TextView favTv = helper.getView(R.id.note_list_item_fav);
        // setCompoundDrawables draws using the drawable's own bounds, so both icons get explicit
        // 12dp square bounds first; without them they would have zero size.
        Drawable drawable = ContextCompat.getDrawable(favTv.getContext(), isFav ? R.drawable.icon_fav_selected : R.drawable.icon_fav_unselected);
        int iconSize = DensityUtil.dp2Px(favTv.getContext(),12);
        drawable.setBounds(0, 0, iconSize, iconSize);
        favTv.setCompoundDrawables(drawable, null, null, null);
        // Favorite and stick buttons are disabled while selecting and for recycled notes, which
        // also hide them further down.
        favTv.setEnabled(!editMode && !isRecycle);

        boolean isStick = "1".equals(item.getIs_top());
        TextView stickTv = helper.getView(R.id.note_list_item_stick);
        drawable = ContextCompat.getDrawable(stickTv.getContext(), isStick ? R.drawable.icon_top_selected : R.drawable.icon_top_unselected);
        drawable.setBounds(0, 0, iconSize, iconSize);
        stickTv.setCompoundDrawables(drawable, null, null, null);
        stickTv.setEnabled(!editMode && !isRecycle);

        helper.setText(R.id.note_list_item_text, formatContents(item.getContents()));

        int scroll = 0;
        // Newly bound rows jump straight to the edit-mode offset with no animation; only rows
        // present when the mode changes are animated by NoteViewHolder.
        if (editMode) {
            scroll = helper.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.check_width);
        } else {
            scroll = 0;
        }
        View contentView = helper.getView(R.id.note_list_item);
        contentView.scrollTo(scroll, 0);

        helper.setVisible(R.id.note_list_item_fav, !isRecycle);
        helper.setVisible(R.id.note_list_item_stick, !isRecycle);
        helper.setImageResource(R.id.note_list_item_check, item.isChecked() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
        helper.addOnClickListener(R.id.note_list_item_fav).addOnClickListener(R.id.note_list_item_stick);
    }

    private void showAllChecks() {
        for (NoteViewHolder noteViewHolder : noteViewHolders) {
            noteViewHolder.showCheck();
        }
    }

    private void hideAllChecks() {
        for (NoteViewHolder noteViewHolder : noteViewHolders) {
            noteViewHolder.hideCheck();
        }
    }


    /**
     * Builds the one-line preview text. If contents look like a JSON array, each element is mapped
     * to a NoteEditItem and its text appended, so images vanish from the preview. If parsing
     * throws, or contents are not bracketed, the older format is used: each lazily matched image
     * tag becomes the image placeholder literal and the text around it is kept. For example,
     * "ab<image x.png>cd" yields "ab", the placeholder, then "cd".
     */
    private String formatContents(String contents) {
        StringBuilder text = new StringBuilder();
        //若是图文混排的文本内容
        if (contents.startsWith("[") && contents.endsWith("]")) {
            try {
                List<Map<String, Object>> items = (List<Map<String, Object>>) new Gson().fromJson(contents, ArrayList.class);
                for (Map<String, Object> map : items) {
                    NoteEditItem item = TransformUtil.map2Bean(map, NoteEditItem.class);
                    text.append(item.getText());
                }
                return text.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //若是老版本的图文混排内容
        Pattern pattern = Pattern.compile("<image.*?.[a-zA-Z]+>");
        Matcher matcher = pattern.matcher(contents);
        int endIndex = 0;
        while (matcher.find()) {
            int tagStart = matcher.start();
            // Text between the previous tag's end and this tag is kept, even a single character.
            if (tagStart - endIndex > 0) {
                text.append(contents.substring(endIndex, tagStart));
            }
            text.append("[图片]");
            endIndex = matcher.end();
        }
        // Appends any text after the last tag, or the whole string when no tag matched.
        if (endIndex < contents.length()) {
            text.append(contents.substring(endIndex));
        }
        return text.toString();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Acts only when the mode actually changes, so repeated calls with the same value start no
     * duplicate animations.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if (this.editMode) {
                showAllChecks();
            } else {
                hideAllChecks();
            }
        }
    }
}
