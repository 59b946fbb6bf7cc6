/*
 * Turns template attribute strings into iText values: numbers, alignment codes, colours and fonts.
 * getFont uses the number helpers for size and style, getBaseColor for colour and getBaseFont for
 * the typeface. getBaseFont reads Env.TEMPLATE_FONTS_PATH at most once per successful encoding and
 * embed pair, and keeps the result in a static map shared by all callers.
 */
package com.cyderia.esales.client.proposal.itext.sax;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板属性的转换：数字、对齐方式、颜色和字体（字体取模板字体 Env.TEMPLATE_FONTS_PATH）
 */
public final class XmlConast {

	/** 默认字号 */
	private static final float DEFAULT_FONT_SIZE = 12f;

	/** 已加载的字体，键为 编码|是否嵌入 */
	private static final Map<String, BaseFont> BASE_FONTS = new HashMap<String, BaseFont>();

	private XmlConast() {
	}

	/**
	 * 整数属性，空或非数字时为0
	 */
	public static int getTemp(String value) {
		return getTemp(value, 0);
	}

	/**
	 * 整数属性，空或非数字时为默认值
	 */
	public static int getTemp(String value, int def) {
		// The trim check also treats text made only of spaces as empty.
		if (StringUtils.isNullOrEmpty(value) || value.trim().length() == 0) {
			return def;
		}
		try {
			// Parsed as a float and then cast, so decimal text is accepted: "3.7" gives 3 and
			// "-2.9" gives -2. Values beyond the int range clamp to Integer.MAX_VALUE or
			// MIN_VALUE.
			return (int) Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 小数属性，空或非数字时为0
	 */
	public static float getScalepercent(String value) {
		if (StringUtils.isNullOrEmpty(value) || value.trim().length() == 0) {
			return 0f;
		}
		try {
			// "1.5" gives 1.5, and text such as "abc" gives 0 through the catch rather than an
			// exception.
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * 对齐方式：left/center/right/justified/top/middle/bottom 或数字，空时为左对齐
	 */
	public static int getAlignment(String value) {
		if (StringUtils.isNullOrEmpty(value)) {
			return Element.ALIGN_LEFT;
		}
		// Words are compared after trimming and lower-casing, so " Center " matches. Anything else
		// goes through getTemp: "1" gives 1, and unknown words give ALIGN_LEFT.
		String align = value.trim().toLowerCase();
		if (align.equals("center")) {
			return Element.ALIGN_CENTER;
		} else if (align.equals("right")) {
			return Element.ALIGN_RIGHT;
		} else if (align.equals("justified") || align.equals("justify")) {
			return Element.ALIGN_JUSTIFIED;
		} else if (align.equals("top")) {
			return Element.ALIGN_TOP;
		} else if (align.equals("middle")) {
			return Element.ALIGN_MIDDLE;
		} else if (align.equals("bottom")) {
			return Element.ALIGN_BOTTOM;
		}
		return getTemp(align, Element.ALIGN_LEFT);
	}

	/**
	 * 颜色，三个分量都给出时才有颜色，否则为null
	 */
	public static BaseColor getBaseColor(String r, String g, String b) {
		if (StringUtils.isNullOrEmpty(r) || StringUtils.isNullOrEmpty(g) || StringUtils.isNullOrEmpty(b)) {
			return null;
		}
		// Each part goes through getTemp, so "255.9" becomes 255 and non-numeric text becomes 0.
		// No range check is done here before BaseColor receives the values.
		return new BaseColor(getTemp(r), getTemp(g), getTemp(b));
	}

	/**
	 * 字体：字号、样式（数字或 bold/italic/underline 等）、加粗、颜色；字形取模板字体
	 */
	public static Font getFont(String fontSize, String style, String font, String fontEncoding, String fontBold,
	        String r, String g, String b) {
		// A size of 0 or below, including empty or non-numeric text, falls back to 12.
		float size = getScalepercent(fontSize);
		if (size <= 0f) {
			size = DEFAULT_FONT_SIZE;
		}
		int fontStyle = Font.NORMAL;
		if (!StringUtils.isNullOrEmpty(style)) {
			// -1 marks text that is not a number, so the style word is looked up through
			// Font.getStyleValue instead. A negative number also takes that path, while "1" is
			// used as given.
			fontStyle = getTemp(style, -1);
			if (fontStyle < 0) {
				fontStyle = Font.getStyleValue(style);
			}
		}
		// Bold is OR-ed onto whatever style came from the style text, so style "italic" with
		// fontBold "true" sets both bits.
		if (!StringUtils.isNullOrEmpty(fontBold)
		        && (fontBold.equalsIgnoreCase("true") || fontBold.equalsIgnoreCase("bold") || fontBold.equals("1"))) {
			fontStyle |= Font.BOLD;
		}
		// With no encoding given, Identity-H is used, which lets the template font show Chinese
		// text. The typeface always comes from getBaseFont, with embedding off.
		String encoding = StringUtils.isNullOrEmpty(fontEncoding) ? BaseFont.IDENTITY_H : fontEncoding;
		return new Font(getBaseFont(encoding, false), size, fontStyle, getBaseColor(r, g, b));
	}

	/**
	 * 模板字体（TTC 取其中第一个字体）；字体文件不能读时用 Helvetica，中文字符不显示
	 */
	public static synchronized BaseFont getBaseFont(String encoding, boolean embedded) {
		// The method is synchronized, so two threads asking for the same key never read the font
		// file or write the HashMap at once. A key looks like "Identity-H|false".
		String key = encoding + "|" + embedded;
		BaseFont baseFont = BASE_FONTS.get(key);
		if (baseFont != null) {
			return baseFont;
		}
		String path = Env.TEMPLATE_FONTS_PATH;
		// iText opens a font inside a TTC collection only when the path carries a ",index" suffix.
		if (path.toLowerCase().endsWith(".ttc")) {
			path = path + ",0";
		}
		try {
			baseFont = BaseFont.createFont(path, encoding, embedded);
			// Only a font read from the template file is cached. The Helvetica fallback is not
			// stored, so every later call retries the template file and logs the failure again.
			BASE_FONTS.put(key, baseFont);
		} catch (Exception e) {
			LogUtils.logError(XmlConast.class, "模板字体不能读取：" + Env.TEMPLATE_FONTS_PATH + " " + e.getMessage());
			try {
				baseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
			} catch (Exception e1) {
				// If even Helvetica cannot be created, the method returns null.
				LogUtils.logError(XmlConast.class, e1.getMessage());
			}
		}
		return baseFont;
	}
}
