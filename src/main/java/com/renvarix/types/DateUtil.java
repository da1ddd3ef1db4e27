package com.renvarix.types;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads dates written MM/dd/yyyy, optionally followed by HH:mm, or yyyy-MM-dd.
 */
public class DateUtil {
	static final String[] FORMATS = { "MM/dd/yyyy HH:mm", "MM/dd/yyyy", "yyyy-MM-dd" };

	public static Date parse(String text) throws ParseException {
		return getDateFromString(text);
	}

	/**
	 * The whole text must fit one of the formats; anything else throws.
	 */
	public static Date getDateFromString(String text) throws ParseException {
		String s = text.trim();
		for (int i = 0; i < FORMATS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(FORMATS[i]);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(s, pos);
			if (date != null && pos.getIndex() == s.length())
				return date;
		}
		throw new ParseException("Invalid date <" + text + ">: expected MM/dd/yyyy [HH:mm] or yyyy-MM-dd", 0);
	}
}
