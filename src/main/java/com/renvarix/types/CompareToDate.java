package com.renvarix.types;

import java.text.ParseException;
import java.util.Date;

/**
 * A date read by DateUtil, optionally preceded by a relation, as CompareToString reads it: "<
 * 01/31/2008" holds for earlier dates.
 */
public class CompareToDate extends CompareToString {
	Date date;

	public CompareToDate(String text) throws ParseException {
		super(text);
		date = DateUtil.parse(value);
	}

	public boolean compare(Date d) {
		return oper.compare(d, date);
	}
}
