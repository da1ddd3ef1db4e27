package com.renvarix.types;

/**
 * A value, optionally preceded by a relation (=, !=, <>, <, <=, >, >=), that other values are
 * compared with through Oper. No relation means equal: "<= M" holds for "K", "Mary" only for
 * "Mary".
 */
public class CompareToString {
	/**
	 * Two-character relations come first, so "<=" is not read as "<".
	 */
	static final String[] RELATIONS = { "<=", ">=", "!=", "<>", "<", ">", "=" };

	Oper oper;

	String value;

	public CompareToString(String text) {
		String relation = Oper.EQ;
		value = text.trim();
		for (int i = 0; i < RELATIONS.length; i++) {
			if (value.startsWith(RELATIONS[i])) {
				relation = RELATIONS[i];
				value = value.substring(relation.length()).trim();
				break;
			}
		}
		oper = new Oper(relation);
	}

	public boolean compare(String s) {
		return oper.compare(s, value);
	}
}
