/*
 * An EditText that installs, as its only input filter, a rule that caps the text at 12 chars and
 * rejects any edit whose inserted text matches the pattern. All three constructors chain into the
 * last one, so the filter is set however the view is built.
 */
package com.zm.heinote.account.filter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zm.heinote.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制长度为12且不可输入emoji的edittext
 */

public class NickNameEditText extends EditText {

    InputFilter nickNameFilter = new InputFilter() {

        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(
                CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            // Room left after this edit is 12 minus the chars of dest that survive it. A dest of
            // 10 chars with nothing selected gives 2, and a full 12-char dest with 2 chars
            // selected also gives 2.
            int keep = 12 - (dest.length() - (dend - dstart));
            CharSequence result = null;
            if (keep <= 0) {
                result = "";
            } else if (keep >= end - start) {
                result = null; // keep original
            } else {
                // Turns the room into an end index within source, so pasting "abc" with room 2
                // yields "ab"; the end steps back one char if the cut would split a surrogate
                // pair, and the edit is dropped if that leaves nothing.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                result = source.subSequence(start, keep);
            }
            // The match check runs last and searches the whole source, so any match overrides the
            // length result and discards the edit.
            if (matcher.find()) {
                result = "";
            }
            return result;
        }
    };

    public NickNameEditText(Context context) {
        this(context, null);

    }

    public NickNameEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);

    }

    public NickNameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{nickNameFilter});

    }
}
