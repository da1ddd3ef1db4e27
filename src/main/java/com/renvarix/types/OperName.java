/*
 * Tells whether an operator text is one spelling of a given operator: each is-method passes the
 * Oper constant and any other accepted spellings to is. Matching ignores case and the spaces
 * inside the listed spellings, so "isnotoneof" and "ISNOTONEOF" both match "Is Not One Of".
 */
package com.renvarix.types;

/**
 * The spellings of each operator that Oper accepts. Oper strips the spaces of the text before it
 * asks, and the spellings below are compared without their spaces and ignoring case.
 */
public class OperName {

	static boolean is(String text, String[] names) {
		for (int i = 0; i < names.length; i++) {
			// Only the listed spelling loses its spaces; text is compared as given, so "Is Not"
			// with its space matches none of isNE's spellings.
			if (names[i].replaceAll(" ", "").equalsIgnoreCase(text))
				return true;
		}
		return false;
	}

	public static boolean isLT(String s)             {return is(s, new String[] {Oper.LT});}
	public static boolean isLE(String s)             {return is(s, new String[] {Oper.LE});}
	/**
	 * Besides Oper.EQ, "==" and "is" in any case count as equal.
	 */
	public static boolean isEQ(String s)             {return is(s, new String[] {Oper.EQ, "==", "Is"});}
	/**
	 * Besides Oper.NE, "<>" and "IsNot" in any case count as not-equal.
	 */
	public static boolean isNE(String s)             {return is(s, new String[] {Oper.NE, "<>", "Is Not"});}
	public static boolean isGT(String s)             {return is(s, new String[] {Oper.GT});}
	public static boolean isGE(String s)             {return is(s, new String[] {Oper.GE});}
	public static boolean isStartWith(String s)      {return is(s, new String[] {Oper.STARTSWITH, "Starts with"});}
	public static boolean isEmpty(String s)          {return is(s, new String[] {Oper.ISEMPTY, "Is Empty"});}
	public static boolean isContains(String s)       {return is(s, new String[] {Oper.CONTAINS});}
	public static boolean isMatch(String s)          {return is(s, new String[] {Oper.MATCH, "Is Like"});}
	public static boolean isNoMatch(String s)        {return is(s, new String[] {Oper.NO_MATCH, "Is Not Like"});}
	public static boolean isWithin(String s)         {return is(s, new String[] {Oper.WITHIN});}
	public static boolean isOneOf(String s)          {return is(s, new String[] {Oper.ISONEOF, "Is One of"});}
	public static boolean isNotOneOf(String s)       {return is(s, new String[] {Oper.ISNOTONEOF, "Is Not One Of"});}
	public static boolean isInclude(String s)        {return is(s, new String[] {Oper.INCLUDE});}
	/**
	 * Once its spaces are stripped, the text "doesnotinclude" in any case matches "Does not
	 * Include".
	 */
	public static boolean isDoesNotInclude(String s) {return is(s, new String[] {Oper.DOES_NOT_INCLUDE, "Does not Include"});}
	public static boolean isExclude(String s)        {return is(s, new String[] {Oper.EXCLUDE});}
	public static boolean isIntersect(String s)      {return is(s, new String[] {Oper.INTERSECT});}
	public static boolean isTrue(String s)           {return is(s, new String[] {Oper.ISTRUE, "Is True"});}
	public static boolean isFalse(String s)          {return is(s, new String[] {Oper.ISFALSE, "Is False"});}
	public static boolean isAre(String s)            {return is(s, new String[] {Oper.ARE});}
	public static boolean isAdd(String s)            {return is(s, new String[] {Oper.ADD});}
	/**
	 * The compound forms "+=", "-=", "*=" and "/=" are accepted alongside the Oper constants for
	 * the assignment operators.
	 */
	public static boolean isAssignPlus(String s)     {return is(s, new String[] {Oper.ASSIGN_PLUS, "+="});}
	public static boolean isAssignMinus(String s)    {return is(s, new String[] {Oper.ASSIGN_MINUS, "-="});}
	public static boolean isAssignMultiply(String s) {return is(s, new String[] {Oper.ASSIGN_MULTIPLY, "*="});}
	public static boolean isAssignDivide(String s)   {return is(s, new String[] {Oper.ASSIGN_DIVIDE, "/="});}
}
