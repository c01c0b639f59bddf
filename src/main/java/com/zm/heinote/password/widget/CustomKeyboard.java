/*
 * Shows a fixed three-column numeric keypad as a RecyclerView that does not scroll, and passes
 * each tapped key's integer value to one registered listener. The constructor sets up the layout
 * manager, adapter, data and click handling in one pass. The adapter draws the keys, and
 * onItemClick uses that adapter to turn the tapped position back into its key value.
 */
package com.zm.heinote.password.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class CustomKeyboard extends RecyclerView implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Twelve keys fill four rows of three. The values -10 and -5 match the adapter's empty and
     * delete markers, so the bottom row reads blank, 0, delete.
     */
    private final List<Integer> keys = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, -10, 0, -5);
    private CustomKeyboardAdapter adapter;
    private OnKeyClickListener keyClickListener;

    public CustomKeyboard(Context context) {
        this(context, null);
    }

    public CustomKeyboard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Vertical scrolling is turned off so the grid stays a fixed keypad inside its parent.
        setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new CustomKeyboardAdapter();
        adapter.bindToRecyclerView(this);
        adapter.setNewData(keys);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // If no listener has been set, taps are ignored.
        if (keyClickListener != null) {
            // The position indexes the keys list, so position 11 gives -5; listeners receive the
            // marker values, not labels.
            int key = adapter.getItem(position);
            keyClickListener.onKeyClick(key);
        }
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        keyClickListener = listener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(int value);
    }
}
