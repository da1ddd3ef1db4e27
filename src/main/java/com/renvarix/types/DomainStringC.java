/*
 * Comma-separated variant of the string domain: the constructor supplies "," as the delimiter, and
 * membership and intersection come from the parent.
 */
package com.renvarix.types;

/**
 * Domain is a list of strings separated by a delimiter
 */
public class DomainStringC extends DomainString {

	public DomainStringC(String domain) {
		super(domain, ",");
	}

	public static void main(String[] args) {
		String[] doms = { "5,  son, daugther ,\tsisters", " ", "son,dad", " A, B, C" };
		String[] texts = { "son", "sisters", "C" };
		 for(int j=0; j<doms.length; j++){
			 DomainStringC dom = new DomainStringC(doms[j]);
		 for(int i=0; i<texts.length; i++){
		 String s = " contains ";
		 // Uses the case-sensitive contains on untrimmed elements, so any spaces kept with an
		 // element take part in the comparison.
		 if(!dom.contains(texts[i])) s = " does not contain ";
		 System.out.println("Domain \"" + dom + "\"" + s + texts[i]);
		 }
		 }
		// The variable is typed as the parent class; getElements and intersectsWith come from it.
		final DomainString dom = new DomainStringC(doms[0]);
		System.out.println("Elements in domain: " + dom);
		final String[] array = dom.getElements();
		for (int i = 0; i < array.length; i++)
			System.out.println(array[i]);
		final DomainString dom2 = new DomainStringC(doms[2]);
		System.out.println("Domain <" + dom + "> intersects with domain <" + dom2 + ">: " + dom.intersectsWith(dom2));
	}
}
