/*
 * Represents a domain of integers kept as delimited text, parsing each trimmed, non-blank element
 * with Integer.parseInt on every query. validate prints the first bad element to standard output,
 * contains lets the parse exception escape, and getElements wraps it in a RuntimeException naming
 * the domain. intersectsWith reuses getElements and hands each value to a FromToInt interval.
 */
package com.renvarix.types;

/**
 * Domain is a list of strings separated by a delimiter, integer case
 */
public class DomainInt extends DomainType {

	public DomainInt(String domain) {
		this(domain, "\\s");
	}

	public DomainInt(String domain, String delim) {
		super(domain, delim);
	}

	public boolean validate() {
		for (int i = 0; i < array.length; i++) {
			String s = array[i].trim();
			if (s.equals(""))
				continue;
			try {
				Integer.parseInt(s);
			} catch (NumberFormatException e) {
				System.out.println("Invalid integer in the domain: " + domain);
				return false;
			}
		}
		return true;
	}

	public boolean contains(int number) {
		for (int i = 0; i < array.length; i++) {
			String s = array[i].trim();
			if (s.equals(""))
				continue;
			int n = Integer.parseInt(s);
			// Comparison is exact, unlike the tolerance used for reals.
			if (number == n)
				return true;
		}
		return false;
	}

	public int[] getElements() {
		// Blank positions stay 0, keeping indexes aligned with the element array.
		int[] elements = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			String s = array[i].trim();
			if (s.equals(""))
				continue;
			try {
				elements[i] = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				throw new RuntimeException("DomainInt: Invalid integer in the domain: " + domain);
			}
		}
		return elements;
	}

	public static String toString(int[] array) {
		char delim = ',';
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(delim);
			// For {5, 10, -10} this yields "5,10,-10".
			buf.append("" + array[i]);
		}
		return buf.toString();
	}

	/**
	 * Passes each non-blank element to the interval's contains and stops at the first hit.
	 */
	public boolean intersectsWith(FromToInt interval) {
		int[] numbers = getElements();
		// Blank positions hold 0 from getElements, so the blank test keeps them from matching an
		// interval that includes zero.
		for (int i = 0; i < numbers.length; i++)
			if (!array[i].trim().equals("") && interval.contains(numbers[i]))
				return true;
		return false;
	}

	public static void main(String[] args) {
		String[] doms = { "5  \n10\t15 40", "10", "-5 7 -10 15", "10 -20", "10 -10  -5" };
		// Each value is checked against every domain; a parse failure inside contains is reported
		// for that value and the loop goes on.
		int[] nums = { 5, 10, -10, -5, 15 };
		for (int j = 0; j < doms.length; j++)
			try {
				DomainInt dom = new DomainInt(doms[j]);
				for (int i = 0; i < nums.length; i++)
					try {
						String s = " contains ";
						if (!dom.contains(nums[i]))
							s = " does not contain ";
						System.out.println("Domain \"" + dom + "\"" + s + nums[i]);
					} catch (Exception e) {
						System.out.println("Invalid DomainInt \"" + dom + "\"");
					}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		// Demonstrates element parsing and interval overlap on the domain "-5 7 -10 15".
		final DomainInt dom = new DomainInt(doms[2]);
		System.out.println("Elements in domain: " + dom);
		int[] array = dom.getElements();
		for (int i = 0; i < array.length; i++)
			System.out.println(array[i]);
		System.out.println(DomainInt.toString(nums));
		final FromToInt fromto = new FromToInt("[10;15)");
		System.out.println("Domain " + dom + " intersects with interval " + fromto + ": "
				+ dom.intersectsWith(fromto));
	}
}
