/*
 * An EditText whose only input filter drops any edit whose inserted text matches the pattern and
 * leaves all other input untouched; every constructor chains to the three-argument one, which
 * installs the filter.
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
 * 不可输入emoji的edittext
 */

public class NoEmojiEditText extends EditText {

    InputFilter emojiFilter = new InputFilter() {

        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(
                CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Searches the whole source rather than only start to end; returning empty text
            // cancels the insertion, while null tells the framework to keep the source as typed.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    };

    public NoEmojiEditText(Context context) {
        this(context, null);

    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);

    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(new InputFilter[]{emojiFilter});

    }
}
