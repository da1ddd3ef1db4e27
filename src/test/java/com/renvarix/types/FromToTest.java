/*
 * Checks how FromToDouble and FromToInt read an interval from text and test values against it. The
 * helper in applies one interval to a list of numbers and gives one '+' or '-' per number, so each
 * assert checks the whole pattern at once. The cases cover bracket forms, a dash used as separator
 * or minus sign, relation words for a single bound, commas inside numbers, invalid text,
 * intersection, and the integer rounding of open bounds.
 */
package com.renvarix.types;

import static org.junit.Assert.*;

import org.junit.Test;

public class FromToTest {

	/**
	 * Gives '+' for each number the interval contains and '-' otherwise, in argument order; for
	 * example "[5;10)" with 5 and 10 gives "+-".
	 */
	static String in(String interval, double... nums) {
		FromToDouble f = new FromToDouble(interval);
		StringBuilder b = new StringBuilder();
		for (double d : nums)
			b.append(f.contains(d) ? '+' : '-');
		return b.toString();
	}

	@Test
	public void twoBoundsHonourBrackets() {
		assertEquals("-++-", in("[5.209;10.001]", 5.2089, 5.209, 10.001, 10.002));
		// Here a comma separates the bounds like the semicolon does; compare "[5,209;10,001)"
		// below, where it sits inside the numbers.
		assertEquals("-+-", in("[5.209,10.001)", 5.2089, 5.209, 10.001));
		assertEquals("-++-", in("(4;10]", 4, 4.001, 10, 10.001));
		assertEquals("++-", in("[-0.25; 0)", -0.25, -0.1, 0));
		assertEquals("-+-", in("[-500; -1)", -550, -2.33, -1));
		assertEquals("++", in("from 5 to 10", 5, 10));
		assertEquals("++-", in("between 5 and 10", 5, 10, 10.1));
	}

	@Test
	public void dashSeparatesOrNegates() {
		// A dash between two numbers separates the bounds, and a dash just before a number makes
		// it negative, as the next three cases show.
		assertEquals("-++-", in("5.209-10.001", 5.2, 5.209, 10.001, 10.01));
		assertEquals("-++-", in(" -25 - 20.5", -26, -25, 20.5, 21));
		// Both bounds are negative, from -25 to -20.5, so -21 is inside and 0 is not.
		assertEquals("-+-", in("-25 - -20.5", -26, -21, 0));
		assertEquals("-++-", in("-5.209 - -2.33", -5.3, -5.209, -2.33, 2.33));
	}

	@Test
	public void singleBoundReadsRelationWords() {
		assertEquals("+-", in("<5", 4.99, 5));
		assertEquals("+-", in("less than 5.209", 5.2, 5.209));
		assertEquals("+-", in("smaller than 5.209", 5.2, 5.209));
		assertEquals("+-", in("less or equals 5.209", 5.209, 5.21));
		assertEquals("+-", in("no more than 5.209", 5.209, 5.21));
		assertEquals("-+", in("> 0", 0, 0.1));
		assertEquals("-+", in("more than 10.001", 10.001, 10.002));
		// A trailing '+' means strictly greater, so 10.001 itself is left out.
		assertEquals("-+", in("10.001+", 10.001, 10.002));
		assertEquals("-+", in(">= 3", 2.9, 3));
		assertEquals("-+", in("no less than 10.001", 10, 10.001));
		assertEquals("+-+", in("!= 0", -1, 0, 1));
		assertEquals("+-+", in("<>0", -1, 0, 1));
		assertEquals("-+-", in("equals to 5", 4.9, 5, 5.1));
		// A bare number is an interval that holds only that value.
		assertEquals("-+-", in("5", 4.9, 5, 5.1));
	}

	@Test
	public void boundsWithRelationWordsMoveInward() {
		// In a two-bound phrase the relation words decide inclusion: "greater or equal" keeps
		// 5.209 and "less than" drops 10.001.
		assertEquals("-+-", in("greater or equal than 5.209 and less than 10.001", 5.2, 5.209, 10.001));
		assertEquals("-++", in("more than 5.209 less or equal than 10.001", 5.209, 5.3, 10.001));
	}

	@Test
	public void commasAndApostrophes() {
		FromToDouble f = new FromToDouble("[5,209;10,001)");
		// The comma inside "5,209" is dropped rather than read as a decimal point, which gives
		// 5209.
		assertEquals(5209, f.getLowerBound(), 0);
		assertEquals("++", in("'5' - '10'", 5, 10));
	}

	@Test
	public void invalidIntervalsThrow() {
		// Non-numeric text, a lower bound above the upper one, and an empty half-open interval
		// must each throw when built.
		for (String s : new String[] { "abc", "[10;5]", "[5,5)" })
			try {
				new FromToDouble(s);
				fail(s);
			} catch (RuntimeException e) {
			}
		try {
			// Building this interval or calling contains on it must throw.
			new FromToDouble("not equal 5").contains(5);
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void doubleIntersections() {
		FromToDouble a = new FromToDouble("[0;1]");
		// Closed ends that touch intersect at 1; opening the end of either interval removes the
		// shared point.
		assertTrue(a.intersectsWith(new FromToDouble("[1;2]")));
		assertFalse(a.intersectsWith(new FromToDouble("(1;2]")));
		assertFalse(a.intersectsWith(new FromToDouble("<1")));
	}

	@Test
	public void fromToIntMovesExclusiveBoundsToNextInteger() {
		// An open bound moves inward to the next integer: [10;15) holds 10 to 14, and (4;10] holds
		// 5 to 10.
		FromToInt a = new FromToInt("[10;15)");
		assertTrue(a.contains(10) && a.contains(14));
		assertFalse(a.contains(9) || a.contains(15));
		FromToInt b = new FromToInt("(4;10]");
		assertTrue(b.contains(5) && b.contains(10));
		assertFalse(b.contains(4));
		// [1;5) ends at 4 and (4;10] starts at 5, so they meet in neither direction, while [1;5]
		// shares 5.
		assertFalse(new FromToInt("[1;5)").intersectsWith(b));
		assertFalse(b.intersectsWith(new FromToInt("[1;5)")));
		assertTrue(new FromToInt("[1;5]").intersectsWith(b));
		// 1 is the only integer inside (0.5;1.5).
		assertTrue(new FromToInt("(0.5;1.5)").contains(1));
	}

	@Test
	public void fromToIntSingleBoundDefersToDouble() {
		FromToInt ge = new FromToInt(">= 3");
		assertTrue(ge.contains(3));
		assertFalse(ge.contains(2));
		FromToInt lt = new FromToInt("<5");
		assertTrue(lt.contains(4));
		assertFalse(lt.contains(5));
		assertTrue(new FromToInt("7").contains(7));
		assertFalse(new FromToInt("[1;5)").intersectsWith(lt));
	}
}
