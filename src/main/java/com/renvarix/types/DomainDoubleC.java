/*
 * Comma-separated variant of the real-number domain: the constructor passes "," as the delimiter,
 * and the parent's queries trim each element, so spaces or tabs after commas do not affect parsing
 * or membership.
 */
package com.renvarix.types;

public class DomainDoubleC extends DomainDouble {

	public DomainDoubleC(String domain) {
		super(domain, ",");
	}

	public static void main(String[] args) {
		String[] doms = { "5.5, 10, 20.1,\t40", "10.3", "-5.5, 7 , -10.1, 15", "-10, -20, 5.5000001", "10, -10.0" };
		double[] nums = { 5.5, 7, 10, -10 };
		for (int j = 0; j < doms.length; j++)
			try {
				DomainDoubleC dom = new DomainDoubleC(doms[j]);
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
	}
}
