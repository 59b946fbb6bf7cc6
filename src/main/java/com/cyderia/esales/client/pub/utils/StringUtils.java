/*
 * Null-aware string helpers: literal (non-regex) splitting and replacing, character-class checks,
 * and a lookup of one piece that is built on split.
 */
package com.cyderia.esales.client.pub.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 汉字 (U+4E00 to U+9FA5) */
	public static boolean isChinese(char c) {
		// Only this one range counts, so characters from other CJK blocks and Chinese punctuation
		// give false.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/** 英文字母 */
	public static boolean isEnglish(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * Splits at every occurrence of the literal separator, keeping empty pieces; null gives an
	 * empty array.
	 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		int index;
		// Unlike String.split, the separator is matched literally and trailing empty pieces are
		// kept: ("a,,b,", ",") gives ["a", "", "b", ""].
		while ((index = str.indexOf(separator, start)) != -1) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		// The text after the last separator is always added as the final piece; when no separator
		// occurs, that piece is the whole text.
		list.add(str.substring(start));
		return list.toArray(new String[list.size()]);
	}

	/** Replaces every occurrence of the literal text from by to. */
	public static String replaceEx(String str, String from, String to) {
		// An empty from is refused because String.replace with an empty target would insert to
		// between every character.
		if (str == null || isNullOrEmpty(from)) {
			return str;
		}
		// A null to deletes every occurrence of from.
		return str.replace(from, to == null ? "" : to);
	}

	/**
	 * The index-th (1-based) piece between separators, only when a separator closes it; for
	 * example ("a$name$b", 2, "$") gives "name". Gives "" when there is no such piece.
	 */
	public static String findStrBySplit(String str, int index, String separator) {
		String[] pieces = split(str, separator);
		// The strict "greater than" needs another piece after the index-th one. For "a$name$b",
		// index 3 gives "" even though "b" exists, and an index of 0 or below also gives "".
		if (index >= 1 && pieces.length > index) {
			return pieces[index - 1];
		}
		return "";
	}
}
