/*
 * Comma-separated variant of the integer domain: the one-argument constructor supplies "," and the
 * two-argument one forwards any delimiter, while parsing and membership come from the parent.
 */
package com.renvarix.types;

/**
	Domain is a list of strings separated by a delimiter, integer case
*/

public class DomainIntC extends DomainInt {

	public DomainIntC(String domain) {
		this(domain, ",");
	}

	public DomainIntC(String domain, String delim) {
		super(domain, delim);
	}

	public static void main(String[] args){
		// Spaces around commas, as in "10 ,-20", are tolerated because the parent trims each
		// element before parsing.
		String[] doms = {"5, 10,15,40", "10", "-5,7,-10,15", "10 ,-20", "10, -10,  -5"};
		int[] nums = {5, 10, -10, -5, 15};
		for(int j=0; j<doms.length; j++) try{
			DomainIntC dom = new DomainIntC(doms[j]);
			for(int i=0; i<nums.length; i++) try{
				String s = " contains ";
				if(!dom.contains(nums[i])) s = " does not contain ";
				System.out.println("Domain \"" + dom + "\"" + s + nums[i]);
			} catch(Exception e){System.out.println("Invalid DomainInt \"" + dom + "\"");} 
		} catch(RuntimeException e){System.out.println(e);}
		// Prints the parsed elements of "-5,7,-10,15" one per line.
		DomainIntC dom = new DomainIntC(doms[2]);
		System.out.println("Elements in domain: " + dom);
		int[] array = dom.getElements();
		for(int i=0; i<array.length; i++) System.out.println(array[i]);
	}
}
