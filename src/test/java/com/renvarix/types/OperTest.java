/*
 * Checks Oper, which turns an operator name into a canonical id and then applies it. namesMapToIds
 * covers the name-to-id mapping and the two kind flags. The other tests apply compare to numbers,
 * strings, booleans, dates, nulls, regular expressions and arrays, and the validate methods to
 * int, double and string domains.
 */
package com.renvarix.types;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;

public class OperTest {

	@Test
	public void namesMapToIds() throws Exception {
		// Each public String constant of Oper must be accepted as a name and map back to itself.
		for (Field f : Oper.class.getFields())
			if (f.getType() == String.class) {
				String id = (String) f.get(null);
				assertEquals(id, new Oper(id).getId());
			}
		// Each pair is an alternative name and its expected id; "include" and "within" show that
		// case is ignored.
		String[][] names = { { "Is", "=" }, { "==", "=" }, { "<>", "!=" }, { "Is Not", "!=" },
				{ "Is One of", Oper.ISONEOF }, { "Is Not One Of", Oper.ISNOTONEOF }, { "Starts with", Oper.STARTSWITH },
				{ "Is Like", Oper.MATCH }, { "Is Not Like", Oper.NO_MATCH }, { "Is Empty", Oper.ISEMPTY },
				{ "Does not Include", Oper.DOES_NOT_INCLUDE }, { "include", Oper.INCLUDE }, { "within", Oper.WITHIN },
				{ "Is True", Oper.ISTRUE }, { "+=", Oper.ASSIGN_PLUS }, { "-=", Oper.ASSIGN_MINUS },
				{ "*=", Oper.ASSIGN_MULTIPLY }, { "/=", Oper.ASSIGN_DIVIDE } };
		for (String[] n : names)
			assertEquals(n[0], n[1], new Oper(n[0]).getId());
		assertTrue(new Oper("Does not Include").isToCompareTwoArrays());
		assertFalse(new Oper("Is One of").isToCompareTwoArrays());
		assertTrue(new Oper("/=").isCompoundAssignment());
		assertFalse(new Oper("=").isCompoundAssignment());
	}

	@Test(expected = RuntimeException.class)
	public void unknownNameThrows() {
		new Oper("Is About");
	}

	@Test
	public void comparesValues() throws Exception {
		assertTrue(new Oper(">").compare(32, 25));
		assertFalse(new Oper("<=").compare(32, 25));
		assertTrue(new Oper("Is").compare("Mom", "Mom"));
		assertTrue(new Oper("<").compare("K", "M"));
		assertFalse(new Oper("=").compare(true, false));
		assertTrue(new Oper("!=").compare(true, false));
		// Two nulls are not unequal, but null against a value is.
		assertFalse(new Oper("!=").compare((Comparable) null, (Comparable) null));
		assertTrue(new Oper("!=").compare((Comparable) null, "a"));
		// The first date carries a time of day and the second has no time part, so > holds and ==
		// fails.
		Date d1 = DateUtil.parse("06/15/2007 05:30"), d2 = DateUtil.parse("2007-06-15");
		assertTrue(new Oper(">").compare(d1, d2));
		assertFalse(new Oper("==").compare(d1, d2));
		assertTrue(new Oper("ISTRUE").compare(true));
		assertTrue(new Oper("ISFALSE").compare(false));
		// The second argument says whether emptiness is expected: a blank string is empty and "x"
		// is not.
		assertTrue(new Oper("Is Empty").compare(" ", "true"));
		assertTrue(new Oper("Is Empty").compare("x", "false"));
		assertTrue(new Oper("Starts with").compare("House of candles", "ho"));
		// CONTAINS ignores case here, as Starts with does above.
		assertTrue(new Oper("CONTAINS").compare("House", "US"));
		assertTrue(new Oper("Match").compare("123-45-6789", "\\d{3}-\\d{2}-\\d{4}"));
		// The trailing digit does not fit the pattern, so the whole string must match for Match to
		// hold.
		assertFalse(new Oper("Match").compare("ALEXANDER1", "[A-Z]*"));
		assertTrue(new Oper("Is Not Like").compare("ALEXANDER1", "[A-Z]*"));
		assertTrue(new Oper("WITHIN").compare(Integer.valueOf(14), "[10;15)"));
		assertFalse(new Oper("WITHIN").compare(Double.valueOf(15), "[10;15)"));
	}

	@Test
	public void doublePrecisionOnlyForEqualsAndNotEquals() {
		// In double arithmetic 0.1+0.2 is slightly above 0.3, so "=" and "!=" treat the two as
		// equal within a tolerance, while "==", "Is Not" and ">" see the exact difference.
		double a = 0.1 + 0.2, b = 0.3;
		assertTrue(new Oper("=").compare(a, b));
		assertFalse(new Oper("!=").compare(a, b));
		assertFalse(new Oper("==").compare(a, b));
		assertTrue(new Oper("Is Not").compare(a, b));
		// A difference of 1e-7 is beyond the tolerance.
		assertTrue(new Oper("!=").compare(1.0, 1.0 + 1e-7));
		assertTrue(new Oper(">").compare(a, b));
	}

	@Test
	public void comparesArrays() {
		String[] all = { "xxx", "NNN", "AA", "B" }, some = { "NNN", "AA" }, other = { "NNN", "126" };
		// INCLUDE needs every element of the second array in the first. In these cases Does not
		// Include and EXCLUDE both give the opposite of INCLUDE, and INTERSECT needs one shared
		// element.
		assertTrue(new Oper("INCLUDE").compare(all, some));
		assertFalse(new Oper("INCLUDE").compare(all, other));
		assertFalse(new Oper("Does not Include").compare(all, some));
		assertTrue(new Oper("Does not Include").compare(all, other));
		assertFalse(new Oper("EXCLUDE").compare(all, some));
		assertTrue(new Oper("EXCLUDE").compare(all, other));
		assertTrue(new Oper("INTERSECT").compare(all, other));
		assertFalse(new Oper("INTERSECT").compare(some, new String[] { "B", "126" }));
	}

	@Test
	public void oneOfArrayIsExactAndDomainIgnoresCase() {
		Oper in = new Oper("Is One of"), out = new Oper("Is Not One Of");
		String[] many = { "mmm", "NNN", "AA" };
		assertTrue(in.compare("AA", many));
		assertFalse(in.compare("aa", many));
		assertFalse(out.compare("AA", many));
		assertTrue(out.compare("B", many));
		// When the list is a string, it is split on commas, trimmed and matched ignoring case;
		// spaces alone do not split it, so "AA" is not one of "NNN mmm AA".
		assertTrue(in.compare("aa", "NNN, mmm ,AA"));
		assertFalse(in.compare("AA", "NNN mmm AA"));
		assertFalse(out.compare("aa", "NNN, AA"));
		assertTrue(out.compare("B", "NNN, AA"));
	}

	@Test
	public void validatesAgainstDomains() {
		Oper eq = new Oper("="), within = new Oper("WITHIN");
		// With "=" the value must lie inside [1;10), so 10 fails. With WITHIN the value is an
		// interval: [9;20] passes and [10;20] fails.
		assertTrue(eq.validateInt("[1;10)", "9"));
		assertFalse(eq.validateInt("[1;10)", "10"));
		assertTrue(within.validateInt("[1;10)", "[9;20]"));
		assertFalse(within.validateInt("[1;10)", "[10;20]"));
		assertFalse(within.validateInt("[1;10)", "<5"));
		// The domain "any" accepts every value, and so does a null string domain.
		assertTrue(eq.validateInt("any", "99"));
		assertTrue(eq.validateDouble("[0;1]", "0.5"));
		assertFalse(eq.validateDouble("[0;1)", "1"));
		assertTrue(within.validateDouble("[0;1]", "[1;2]"));
		assertFalse(within.validateDouble("[0;1]", "(1;2]"));
		assertTrue(eq.validateString("Mary,John", "John"));
		assertFalse(eq.validateString("Mary,John", "Bob"));
		assertTrue(eq.validateString(null, "Bob"));
		try {
			// A non-numeric value throws instead of returning false.
			eq.validateInt("[1;10]", "five");
			fail();
		} catch (NumberFormatException e) {
		}
	}
}
