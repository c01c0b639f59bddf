/*
 * Lists the nine sizes as single-choice rows, each row drawn at its own size, with the stored
 * index checked. Each tap writes the tapped index at once; leaving without a tap keeps the stored
 * value.
 */
package com.zm.heinote.font.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.heinote.R;
import com.zm.library.base.ui.BaseActivity;
import com.zm.library.utils.SharedPrefUtil;

/**
 * Default font size of the editor: one of 10 to 18 sp, stored as its index 0 to 8 under FONT_SIZE
 * (default 4, 14 sp), which EditActivity reads.
 */
public class FontActivity extends BaseActivity {

    /**
     * The stored value is an index into this array, so inserting or reordering sizes changes what
     * saved values mean. Index 4 is the one labelled as the default and must stay equal to the
     * default passed to getInt.
     */
    private static final int[] SIZES = {10, 11, 12, 13, 14, 15, 16, 17, 18};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font;
    }

    @Override
    protected void afterSetContentView() {
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("默认字体");
        String[] labels = new String[SIZES.length];
        for (int i = 0; i < SIZES.length; i++) {
            // Index 4 gives "14号字（默认）"; every other row gets only its size and the suffix.
            labels[i] = SIZES[i] + "号字" + (i == 4 ? "（默认）" : "");
        }
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // setTextSize with one argument uses sp, so row 0 is drawn at 10 sp and row 8 at
                // 18 sp.
                view.setTextSize(SIZES[position]);
                return view;
            }
        });
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(SharedPrefUtil.getInt(this, "FONT_SIZE", 4), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-choice mode has already moved the check to the tapped row, so only the
                // preference needs writing.
                SharedPrefUtil.putInt(FontActivity.this, "FONT_SIZE", position);
            }
        });
    }
}
