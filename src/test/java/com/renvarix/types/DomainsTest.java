/*
 * Checks the list domains: DomainInt, DomainDouble and DomainString split their text on
 * whitespace, and the C variants split on commas. Each test builds a domain and then checks
 * membership with contains, parse errors with validate and getElements, and overlap with a
 * FromToInt or FromToDouble interval with intersectsWith. A bad token makes validate return false,
 * while contains and getElements throw.
 */
package com.renvarix.types;

import static org.junit.Assert.*;

import org.junit.Test;

public class DomainsTest {

	@Test
	public void domainIntSplitsOnAnyWhitespace() {
		// Tabs and newlines separate tokens just as spaces do, so this gives four elements in the
		// order written.
		DomainInt d = new DomainInt("-5 7\t-10\n15");
		assertTrue(d.contains(-10));
		assertFalse(d.contains(10));
		assertTrue(d.validate());
		assertArrayEquals(new int[] { -5, 7, -10, 15 }, d.getElements());
		// [10;15) holds 10 through 14 but none of the elements, since the parenthesis leaves out
		// 15; (6;8] catches 7.
		assertFalse(d.intersectsWith(new FromToInt("[10;15)")));
		assertTrue(d.intersectsWith(new FromToInt("(6;8]")));
		// The double space leaves an empty token, and this assert requires that it is not read as
		// 0, which [-1;1] would hold.
		assertFalse("a blank token is no 0", new DomainInt("5  10").intersectsWith(new FromToInt("[-1;1]")));
	}

	@Test
	public void domainIntRejectsBadTokens() {
		assertFalse(new DomainInt("5 x").validate());
		// 3000000000 is outside the int range, so it fails just as a non-numeric token does.
		assertFalse(new DomainInt("5 3000000000").validate());
		try {
			// The bad token comes first here, and contains must throw instead of returning true.
			new DomainInt("x 5").contains(5);
			fail();
		} catch (NumberFormatException e) {
		}
		try {
			new DomainInt("5 x").getElements();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void domainIntCTrimsCommaTokens() {
		// Spaces next to each comma are trimmed, so the elements are 10, -20 and 7.
		DomainIntC d = new DomainIntC("10 ,-20,  7");
		assertTrue(d.contains(-20));
		assertTrue(d.contains(7));
		assertTrue(d.validate());
		assertFalse(new DomainIntC("1,a").validate());
		assertArrayEquals(new int[] { 10, -20, 7 }, d.getElements());
		assertTrue(d.intersectsWith(new FromToInt("[-20;-19]")));
		assertFalse(d.intersectsWith(new FromToInt("[0;7)")));
	}

	@Test
	public void domainDoubleMatchesWithinPrecision() {
		DomainDouble d = new DomainDouble("5.5 10\t-10.1");
		// A difference of 1e-9 still matches and 1e-7 does not, so the tolerance lies between the
		// two.
		assertTrue(d.contains(5.5 + 1e-9));
		assertFalse(d.contains(5.5000001));
		assertTrue(d.contains(-10.1));
		assertArrayEquals(new double[] { 5.5, 10, -10.1 }, d.getElements(), 0);
		assertTrue(d.intersectsWith(new FromToDouble("[5;6)")));
		// The open interval leaves out both end elements 5.5 and 10, and -10.1 lies below it.
		assertFalse(d.intersectsWith(new FromToDouble("(5.5;10)")));
		assertFalse("a blank token is no 0", new DomainDouble("5.5  10").intersectsWith(new FromToDouble("[-1;1]")));
	}

	@Test
	public void domainDoubleBadTokens() {
		assertTrue(new DomainDouble("1.5 -2e3").validate());
		assertFalse(new DomainDouble("1.5 x").validate());
		try {
			new DomainDouble("x 1").contains(1);
			fail();
		} catch (NumberFormatException e) {
		}
		try {
			new DomainDouble("1 x").getElements();
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void domainDoubleCTrimsCommaTokens() {
		DomainDoubleC d = new DomainDoubleC("-5.5, 7 ,\t-10.1");
		assertTrue(d.contains(7));
		assertTrue(d.contains(-10.1));
		assertFalse(new DomainDoubleC("1, x").validate());
		assertArrayEquals(new double[] { -5.5, 7, -10.1 }, d.getElements(), 0);
		assertTrue(d.intersectsWith(new FromToDouble("> 6")));
	}

	@Test
	public void domainStringMatchesWholeTokens() {
		DomainString d = new DomainString("5  son daugther \tsisters");
		assertTrue(d.contains("son"));
		assertFalse(d.contains("Son"));
		assertTrue(d.containsIgnoreCase("SISTERS"));
		assertFalse(d.contains(""));
		// Matching is on whole tokens, so a prefix of an element is not contained.
		assertFalse(d.contains("so"));
		assertTrue(d.validate());
		assertEquals("sisters", d.getElements()[d.getElements().length - 1]);
		assertTrue(d.intersectsWith(new DomainString("dad son")));
		assertFalse(d.intersectsWith(new DomainString("dad mom")));
	}

	@Test
	public void domainStringCKeepsSpacesAroundCommas() {
		// Here only the comma splits and leading spaces stay in the element, so "  son" matches
		// and "son" does not.
		DomainStringC d = new DomainStringC("5,  son,dad");
		assertTrue(d.contains("  son"));
		assertFalse(d.contains("son"));
		assertTrue(d.contains("dad"));
		assertArrayEquals(new String[] { "5", "  son", "dad" }, d.getElements());
		assertFalse(d.intersectsWith(new DomainStringC("son,mom")));
		assertTrue(d.intersectsWith(new DomainStringC("mom,dad")));
	}
}
