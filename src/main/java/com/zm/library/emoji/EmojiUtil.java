/*
 * Converts chat text to and from a form without surrogate pairs: getString before sending,
 * getEmoji on what comes back.
 */
package com.zm.library.emoji;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji outside the BMP (surrogate pairs), which the server cannot store, travel as the plain
 * text "[e:hex]" (e.g. U+1F600 -> "[e:1f600]"). A literal "[e:" in the text has its '[' written
 * as "[e:5b]", so getEmoji(getString(s)) gives s back exactly. The form holds no quote or
 * backslash, so it can be decoded over a whole JSON body.
 */
public class EmojiUtil {
	private static final String PREFIX = "[e:";
	private static final Pattern CODE = Pattern.compile("\\[e:([0-9a-f]{1,6})\\]");

	public static String getString(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			// Either case writes the code point in hex; a literal prefix gives cp '[', so "a[e:b"
			// becomes "a[e:5b]e:b" and only the '[' is consumed.
			if (Character.isSupplementaryCodePoint(cp) || text.startsWith(PREFIX, i)) {
				sb.append(PREFIX).append(Integer.toHexString(cp)).append(']');
			} else {
				sb.appendCodePoint(cp);
			}
			i += Character.charCount(cp);
		}
		return sb.toString();
	}

	public static String getEmoji(String text) {
		// Text with no prefix cannot hold a code, so it is returned without running the pattern.
		if (text == null || !text.contains(PREFIX)) {
			return text;
		}
		Matcher m = CODE.matcher(text);
		StringBuffer sb = new StringBuffer(text.length());
		while (m.find()) {
			// The pattern allows at most six hex digits, so parseInt cannot overflow.
			int cp = Integer.parseInt(m.group(1), 16);
			// Only the two forms getString writes are decoded, so no JSON syntax can appear.
			boolean ours = cp == '[' || Character.isSupplementaryCodePoint(cp);
			String rep = ours ? new String(Character.toChars(cp)) : m.group();
			// quoteReplacement keeps '$' and '\' in the replacement literal.
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
