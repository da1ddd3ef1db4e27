/*
 * Represents a domain of real numbers kept as delimited text in the inherited array and domain
 * fields, parsing each trimmed element with Double.parseDouble whenever it is queried. Blank
 * elements are skipped by every query, and equality uses the precision tolerance. getElements
 * turns the text into a double array, and intersectsWith passes those values to a FromToDouble
 * interval's contains.
 */
package com.renvarix.types;

public class DomainDouble extends DomainType {
	/**
	 * Two values closer than this count as equal in contains; 5.5000001 differs from 5.5 by 1e-7,
	 * so it does not match 5.5.
	 */
	public static double precision = 1.e-8;

	public DomainDouble(String domain) {
		this(domain, "\\s");
	}

	public DomainDouble(String domain, String delim) {
		super(domain, delim);
	}

	public boolean contains(double number) {
		for (int i = 0; i < array.length; i++) {
			String s = array[i].trim();
			if (s.equals(""))
				continue;
			// A non-numeric element makes parseDouble throw NumberFormatException out of contains,
			// which main catches per value.
			double d = Double.parseDouble(s);
			if (Math.abs(d - number) < precision)
				return true;
		}
		return false;
	}

	public boolean validate() {
		try {
			for (int i = 0; i < array.length; i++) {
				String s = array[i].trim();
				if (s.equals(""))
					continue;
				Double.parseDouble(s);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public double[] getElements() {
		// Blank positions keep the default 0.0, so the result has one slot per element, blank or
		// not.
		double[] elements = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			String s = array[i].trim();
			if (s.equals(""))
				continue;
			try {
				elements[i] = Double.parseDouble(s);
			} catch (NumberFormatException e) {
				throw new RuntimeException("DomainInt: Invalid double in the domain: " + domain);
			}
		}
		return elements;
	}

	public static String toString(double[] array) {
		char delim = ',';
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0)
				buf.append(delim);
			// Uses Double's string form, so {5.5, 10, -10} becomes "5.5,10.0,-10.0".
			buf.append("" + array[i]);
		}
		return buf.toString();
	}

	public boolean intersectsWith(FromToDouble interval) {
		double[] numbers = getElements();
		for (int i = 0; i < numbers.length; i++)
			if (!array[i].trim().equals("") && interval.contains(numbers[i]))
				return true;
		return false;
	}

	public static void main(String[] args) {
		String[] doms = { "5.5 10 20.1\t40", "10.3", "-5.5 7  -10.1 15", "-10 -20 5.5000001", "10 -10.0" };
		double[] nums = { 5.5, 10, -10 };
		for (int j = 0; j < doms.length; j++)
			try {
				DomainDouble dom = new DomainDouble(doms[j]);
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
		DomainDouble dom = new DomainDouble(doms[2]);
		System.out.println("Elements in domain: " + dom);
		double[] array = dom.getElements();
		for (int i = 0; i < array.length; i++)
			System.out.println(array[i]);
		System.out.println(DomainDouble.toString(nums));
	}

}
